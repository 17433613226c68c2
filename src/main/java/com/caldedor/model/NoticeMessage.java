package com.caldedor.model;

/**
 * A system or notice message. reportId stays -1 when the message has no report.
 */
public final class NoticeMessage {

	public int type;

	public int userId;

	public String avatarUrl;

	public String nickname;

	public String content;

	public String date;

	public int stallId;

	public String remark;

	public String action;

	public int reportId = -1;

	public int reportType;

	public int reportStatus;

	public int isRead;

	public int messageId;

	public int gold;

	public int rewardId;

	public int stallType;

	public int isPayFor;

	public int stallUserId;

	public String optTitle;

	public String wapUrl;

	public int optType;

	public int speTopic;

	public int tabId;

	public int status;

	public int dealType;

	public int commentCount;

	public int sequence;

	public String reason;

	public String typeName;
}
