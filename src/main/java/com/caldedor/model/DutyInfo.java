package com.caldedor.model;

import java.io.Serializable;

/**
 * One task of the duty lists; passed to the detail screen as the "info" extra.
 */
public final class DutyInfo implements Serializable {

	public String level;

	public String name;

	public int goldCoin;

	public int silverCoin;

	public int state;

	public int taskGrade;

	public int finishedCount;

	public int totalCount;

	public String taskContent;
}
