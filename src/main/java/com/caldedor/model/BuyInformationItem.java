package com.caldedor.model;

/**
 * One of the user's own (or another user's) posts in the managed lists. imageUrl holds the
 * picture flag that picks the badge.
 */
public final class BuyInformationItem {

	public int itemId;

	public int tradeType;

	public String name;

	public String content;

	public int dealNum;

	public int pageNum;

	public String price;

	public String saveTime;

	public String city;

	public int userId;

	public int isPayFor;

	public int imageUrl;
}
