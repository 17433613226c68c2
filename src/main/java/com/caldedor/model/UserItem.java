package com.caldedor.model;

import android.graphics.drawable.Drawable;

/**
 * One user in the search and followed-user lists. publishCount is the post count with its "条"
 * suffix.
 */
public final class UserItem {

	public int userId;

	public int infoCount;

	public String publishCount;

	public String nickname;

	public String headUrl;

	public Drawable headDrawable;

	public String credit;

	public String location;

	public int enshrineId;
}
