package com.caldedor.model;

/**
 * One row of the stall lists. tradeType -1 marks the load-more row; a negative creditLevel shows
 * no credit stars.
 */
public final class StallItem {

	public int id;

	public String title;

	public String description;

	public int tradeType;

	public String price;

	public String location;

	public int userId;

	public int isPayFor;

	public int flag;

	public int creditLevel = -1;

	public String photoUrl;

	public int vipFlag;

	public String saveTime;

	public int count;

	public int state;

	public int terminal;

	public int isReaded;
}
