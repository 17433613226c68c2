/*
 * Serializable account profile whose int fields start at -1 and string fields at null until
 * filled.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class AccountInfo implements Serializable{

	//默认值
	public int userType=-1;
	
	public String userName=null;
	
	public int level=-1;
	
	public String nickname=null;
	
	public String avatarUrl=null;
	
	public int score=-1;
	
	public int rank=-1;
	
	public String phone=null;

	public String email=null;
}
