/*
 * Public-field attachment record; kind starts at 2, the other fields at null or zero.
 */
package com.caldedor.model;

public final class Attachment {

	public int kind = 2;
	public int index;
	public String path;
	public String mimeType;
}
