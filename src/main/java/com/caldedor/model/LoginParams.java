/*
 * Serializable login credentials filled in through the constructor; remember starts false and has
 * to be set separately.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class LoginParams implements Serializable {
	
	public String account;
	
	public String password;
	
	public boolean remember = false;
	
	public LoginParams(String account, String password){
		this.account = account;
		this.password = password;
	}
}
