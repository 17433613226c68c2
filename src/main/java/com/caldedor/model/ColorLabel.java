/*
 * Serializable pairing of display text with an int colour value, both public and mutable.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class ColorLabel implements Serializable {

    public String text;
	
    public int color;
}
