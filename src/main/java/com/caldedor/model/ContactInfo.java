/*
 * Public mutable contact record; groupId and sortIndex start at zero until assigned.
 */
package com.caldedor.model;

public final class ContactInfo {
	public String contactName;
	public String contactPhone;
	public String contactEmail;
	public int contactType;
	public int groupId;
	public int sortIndex;
	public String remark;
}
