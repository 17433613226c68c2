package com.caldedor.model;

/**
 * One post in the user's collection lists. imageUrl holds the picture flag that picks the badge.
 */
public final class CollectItem {

	public int collectId;

	public int itemId;

	public String name;

	public String description;

	public int tradeType;

	public String price;

	public String location;

	public String usefulTime;

	public int userId;

	public int isPayFor;

	public int imageUrl;

	public int categoryId;

	public int state;

	public int itemState;

	public int cityId;
}
