/*
 * Serializable product record; stock and sortOrder start at -1 and every string field at null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class ProductInfo implements Serializable{

	//默认值
	public String title=null;
	
	public int stock=-1;
	
	public String imageUrl=null;
	
	public String description=null;
	
	public String category=null;
	
	public int sortOrder=-1;
	
}
