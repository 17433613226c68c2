/*
 * Serializable playback record; startTime and duration start at -1, and title and artist at null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class PlayRecord implements Serializable {

    public String songTitle = null;
	
    public String artist = null;
	
    public int startTime = -1;
	
    public int duration = -1;

}
