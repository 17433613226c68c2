package com.caldedor.model;

/**
 * One entry of the blacklist.
 */
public final class BlackUser {

	public String content;

	public int isVip;

	public int blackId;

	public String userName;

	public String avatarUrl;

	public String date;

	public int userId;
}
