package com.caldedor.model;

/**
 * One paid task's detail. coinType 1 pays goldCoins, any other value silverCoins.
 */
public final class TaskDetail {

	public int id;

	public String name;

	public String condition;

	public int usefulTime;

	public int endTime;

	public String address;

	public int coinType;

	public int goldCoins;

	public int silverCoins;

	public String moneyNum2;

	public int state;

	public String description;

	public String iconUrl;
}
