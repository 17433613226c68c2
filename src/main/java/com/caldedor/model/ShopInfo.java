/*
 * Serializable shop record; shopLevel starts at 1 and shopStatus at -1, while the id, rating,
 * counts and position start at zero.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class ShopInfo implements Serializable {
	
	public int shopId;
	
	public String shopName;
	
    public int shopLevel = 1;
	
    public int shopStatus = -1;
	
    public int shopRating;
	
	public int goodsCount;
	
	public int sales;
	
	public int shopPosition;
}
