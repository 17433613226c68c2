package com.caldedor.model;

/**
 * A charity activity or one of its donors; money is kept as text.
 */
public final class CharityItem {

	public int id;

	public String name;

	public String headUrl;

	public String detail;

	public int status;

	public int peopleCount;

	public String money;

	public String donateTime;
}
