/*
 * Public-field reply record; replyText starts as an empty string, so it is non-null unless
 * assigned null.
 */
package com.caldedor.model;

public final class ReplyInfo {
    public int replyId;
    public String replyTarget;
    public int replyStatus;
    public String replyText = "";
    public String replyTime;
    public String replyAuthor;
    public int likeCount;
}
