/*
 * Serializable reminder with text fields for title, note and place, plus int timing fields.
 * reminderType starts at 1; repeat, alarm and snooze start at -1; the rest start at zero or null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class Reminder implements Serializable {

    public String reminderTitle;
	
    public String reminderNote;
	
    public String reminderPlace;
	
    public int reminderType=1;
	
    public int reminderRepeat=-1;
	
    public int reminderAlarm=-1;
    
    public int reminderStart;
	
    public int reminderEnd;
	
    public int reminderSnooze=-1;
	
    public int reminderMinute;
	
    public int reminderWeek;
}
