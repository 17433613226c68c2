/*
 * Serializable transaction record: string id, time, payer and note, plus int type and amount, all
 * public.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class TransactionInfo implements Serializable {
	
    public String txId;
	
    public String txTime;
	
    public String txPayer;
	
    public int txType;
	
    public int txAmount;
	
    public String txNote;

}
