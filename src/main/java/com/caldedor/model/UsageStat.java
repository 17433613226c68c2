/*
 * Serializable named set of view, click and share counters, each starting at zero.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class UsageStat implements Serializable {
	
	public String statName;
	
    public int viewCount;
    
    public int clickCount;
    
    public int shareCount;
}
