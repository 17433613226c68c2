/*
 * Public-field holder for a contact card's name, phone, title and company strings.
 */
package com.caldedor.model;

public final class ContactCard {
    public String contactCardName;
	
    public String contactCardPhone;
	
    public String contactCardTitle;
	
    public String contactCardCompany;

}
