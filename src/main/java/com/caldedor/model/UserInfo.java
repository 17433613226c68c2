package com.caldedor.model;

import java.util.List;

/**
 * A user's profile, as read from the server and as sent back when it is edited. status holds the
 * identity (color is its id), experienceList the CartItem entries (count is their id).
 */
public final class UserInfo {

	public String userName;

	public int userType;

	public int integral;

	public int grade;

	public int canAlter;

	public String realName;

	public int sex;

	public String birthday;

	public String cityName;

	public int cityId;

	public String faceUrl;

	public String faceLargeUrl;

	public int age;

	public String profession;

	public String address;

	public int authState;

	public int sellerCredit;

	public int buyerCredit;

	public int charityLevel;

	public ColorLabel status;

	public int vip;

	public List experienceList;
}
