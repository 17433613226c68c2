/*
 * Serializable comment record with public id, text, status, time, author and like count, all at
 * Java defaults until assigned.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class CommentInfo implements Serializable {

    public int commentId;
	
    public String commentText;
	
    public int commentStatus;
	
    public String commentTime;

    public String commentAuthor;

    public int commentLikes;
}
