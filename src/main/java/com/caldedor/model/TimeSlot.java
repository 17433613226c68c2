/*
 * Serializable time slot with Reminder's fields under slot names plus slotHour. slotType starts at
 * 1; repeat, alarm and snooze start at -1; the others start at zero or null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class TimeSlot implements Serializable {
	
    public String slotTitle;
	
    public String slotNote;
	
    public String slotPlace;
	
    public int slotType=1;
	
    public int slotRepeat=-1;
	
    public int slotAlarm=-1;
	
    public int slotStart;
	
    public int slotEnd;
	
    public int slotSnooze=-1;
	
    public int slotMinute;
	
    public int slotHour;
    
    public int slotWeek;

}
