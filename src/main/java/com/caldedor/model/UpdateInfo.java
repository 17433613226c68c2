/*
 * Pairs a version code with a download URL, both public and unset until assigned.
 */
package com.caldedor.model;

public final class UpdateInfo {
	public int versionCode;
	public String downloadUrl;
}
