package com.caldedor.model;

/**
 * One report in the report management list.
 */
public final class ReportItem {

	public int reportType;

	public int reportState;

	public int id;

	public String title;

	public int type;

	public int userId;

	public String personName;

	public String reportDate;

	public int reportResult;

	public int reportId;

	public String handleResult;
}
