/*
 * Public mutable address fields; unset ones keep Java's null or zero defaults.
 */
package com.caldedor.model;

public final class AddressInfo {
    public String recipient;
	
    public int addressType;
	
    public int postalCode;
	
    public String street;

}
