package com.caldedor.model;

/**
 * One trade record. currencyType 1 means goldNum is set, any other value silverNum; tradeType
 * holds the picture flag that picks the badge.
 */
public final class DealRecordItem {

	public int productId;

	public String name;

	public String time;

	public String account;

	public int isPayFor;

	public int dealType;

	public int buyerId;

	public int currencyType;

	public int goldNum;

	public int silverNum;

	public int tradeType;

	public int dealState;
}
