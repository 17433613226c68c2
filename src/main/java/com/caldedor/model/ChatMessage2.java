package com.caldedor.model;

/**
 * One message of a chat or circle talk; senderType 2 shows it on the left.
 */
public final class ChatMessage2 {

	public int msgId;

	public String content;

	public String nickname;

	public int senderType;

	public String headUrl;

	public String addDate;

	public int userId;
}
