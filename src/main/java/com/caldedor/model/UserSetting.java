/*
 * Serializable user preferences; the int settings start at -1 and language at null until assigned.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class UserSetting implements Serializable {
	
	public int volume = -1;
    
    public int brightness = -1;
    
    public String language = null;
    
    public int fontSize = -1;
    
    public int theme = -1;
}
