/*
 * Playlist state with mode, index, volume and size ints; songs starts as an empty raw ArrayList,
 * and playlistSize is stored separately from it.
 */
package com.caldedor.model;

import java.util.ArrayList;
import java.util.List;

public final class Playlist {

	public int playlistId;
	
    public int playlistMode;
	
    public int playlistIndex;
	
    public int playlistVolume;
	
    public int playlistSize;
	
    public List songs = new ArrayList();
}
