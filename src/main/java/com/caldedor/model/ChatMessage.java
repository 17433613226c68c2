/*
 * Serializable chat message whose int fields start at -1 and string fields at null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class ChatMessage implements Serializable{

	//默认值
	public int msgType=-1;
	
	public String sender=null;
	
	public String content=null;
	
	public String sentTime=null;
	
	public int status=-1;

	public String extra=null;
}
