package com.caldedor.model;

import java.io.Serializable;

/**
 * The filter that startSellList sends. page starts at 1; dealState, lowestPrice and highestPrice
 * at -1; flag is sent as isoverdue.
 */
public final class SellFilter implements Serializable {

	public int page = 1;

	public int infoType;

	public int priceSort;

	public int sortType;

	public int dealState = -1;

	public int flag;

	public int isDraft;

	public String city;

	public int isCollect;

	public int ascending;

	public String startDate;

	public String endDate;

	public int lowestPrice = -1;

	public int highestPrice = -1;

	public String keyword;
}
