package com.caldedor.model;

import java.io.Serializable;

/**
 * Serializable progress snapshot with current and total counts, retry count, error code, label and
 * type; no percentage is derived here.
 */
public final class ProgressInfo implements Serializable {
		
	public int current;
	
	public int total;
	
	public int retryCount;
	
	public int errorCode;
	
	public String progressLabel;
	
	public int progressType;
	
}
