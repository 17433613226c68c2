package com.caldedor.model;

/**
 * What the authentication forms send; authType is sent by startSaveAuthInfo only.
 */
public final class AuthInfo {

	public String realName;

	public String cardNum;

	public int bankId;

	public String bankName;

	public String bankAddress;

	public String bankAccount;

	public String birthday;

	public int professionId;

	public int cityId;

	public String address;

	public int authType;
}
