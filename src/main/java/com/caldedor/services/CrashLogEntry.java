/*
 * One uploaded crash log: logPath is the file, and logId is the upload's request code.
 */
package com.caldedor.services;

public final class CrashLogEntry {

	public int logId;
	public String logPath;
}
