/*
 * Serializable cart line with public name, price and count; no total is derived here.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class CartItem implements Serializable {
	
    public String name;
	
    public int price;
	
    public int count;
}
