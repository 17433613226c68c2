package com.caldedor.model;

/**
 * One trade to evaluate. otherRating and otherContent are the other side's evaluation, myRating
 * and myContent the user's own.
 */
public final class EvaluateItem {

	public int status;

	public String firstAccount;

	public int userId;

	public String secondAccount;

	public int goodsId;

	public String goodsTitle;

	public int stallId;

	public int goldNum;

	public int type;

	public String firstDate;

	public String secondDate;

	public int editable;

	public int modifiable;

	public int addCount;

	public int replyCount;

	public int otherRating;

	public String otherContent;

	public int myRating;

	public String myContent;
}
