/*
 * View tag object pairing a list position with a selected flag; the history item click listener
 * reads both from the footer view's tag.
 */
package com.caldedor.activity;

final class SearchHistoryItem {
	public int position;
	public boolean selected;
	final SearchHomeActivity activity;
	SearchHistoryItem(SearchHomeActivity activity) {
		this.activity = activity;
	}
}
