package com.caldedor.model;

/**
 * One row of a stall's comment list. appraiseType 1 to 3 is good, medium or bad.
 */
public final class CommentItem2 {

	public int id;

	public String nickname;

	public int myUserId;

	public String myName;

	public String stallContent;

	public int stallId;

	public int stallType;

	public String addDate;

	public String date;

	public int appraiseType;

	public String content;

	public int addPoints;

	public String additionalContent;

	public String avatarUrl;
}
