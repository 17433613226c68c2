/*
 * Receives a keyword string; history clearing sends an empty one.
 */
package com.caldedor.view;

public interface KeywordCallback {
	public void onKeyword(String keyword);

}
