/*
 * Public-field order record with ids, parties, count and total; the total is stored, not derived
 * here.
 */
package com.caldedor.model;

public final class OrderInfo {
	
    public int orderId;
	
    public int orderStatus;

	public String orderBuyer;
	
	public String orderSeller;
	
	public String orderNumber;
	
	public int orderCount;
	
    public int orderTotal;
}
