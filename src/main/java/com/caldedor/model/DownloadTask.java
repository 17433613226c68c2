/*
 * Serializable download record; taskState starts at 1, progressPercent at 0 and the strings at
 * null.
 */
package com.caldedor.model;

import java.io.Serializable;

public final class DownloadTask implements Serializable {
	
	public long taskId;
	
	public String taskName;
	
	public String taskUrl;
	
    public int taskState = 1;
	
	public int progressPercent;
	
	public String savePath;
}
