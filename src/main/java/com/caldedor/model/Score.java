/*
 * Serializable tally of wins and losses, both counters starting at zero.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class Score implements Serializable {
    
    public int wins = 0;
    
    public int losses = 0;
}
