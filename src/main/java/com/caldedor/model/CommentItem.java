package com.caldedor.model;

import java.io.Serializable;

/**
 * The latest comment shown on a stall's detail.
 */
public final class CommentItem implements Serializable {

	public int id;

	public String nickname;

	public int commentCount;

	public String content;

	public String time;

	public String credit;

	public String additionalContent;

	public String additionalTime;

	public String headUrl;

	public int rating;
}
