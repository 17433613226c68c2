package com.caldedor.model;

/**
 * One paid task of the extra-money list. type 1 pays goldAmount, type 2 silverAmount.
 */
public final class EarnTask {

	public int userId;

	public int isPayFor;

	public int taskId;

	public int kind;

	public String title;

	public int overType;

	public String imageUrl;

	public int type;

	public int goldAmount;

	public int silverAmount;

	public int rmb;

	public int participants;
}
