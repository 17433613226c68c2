/*
 * Loads further pages of the buy-side negotiation list as the user scrolls to the bottom. While
 * idle, nextPage stays one ahead of currentPage; a request is sent only in that state and nextPage
 * is bumped right after, so repeated onScroll calls cannot resend the same page.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class MessageNegotiateBuyScrollListener implements
		AbsListView.OnScrollListener {
	MessageNegotiateBuyScrollListener(MessageNegotiateBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Refreshes the footer on every scroll state change, whether or not a page is requested.
		AppUtils.updateFooterView(activity.listView, activity.loadingView,
				activity.currentPage, activity.totalPage);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItemPosition = activity.listView
				.getLastVisiblePosition() + 1;
		// e.g. currentPage 1, nextPage 2, totalPage 3 with the last row visible: page 2 is
		// requested and nextPage becomes 3, so this stays false until currentPage reaches 2.
		if (lastVisibleItemPosition == totalItemCount
				&& totalItemCount > 0
				&& activity.totalPage > activity.currentPage
				&& activity.nextPage == activity.currentPage + 1) {
			AppUtils.updateFooterView(activity.listView, activity.loadingView,
					activity.currentPage, activity.totalPage);
			activity.service.startTradeMsgById(activity, activity,
					activity.infoId, activity.nextPage, false);
			++activity.nextPage;
		}

	}

	final MessageNegotiateBuyActivity activity;
	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessageNegotiateBuyScrollListener(MessageNegotiateBuyActivity activity,
			byte b) {
		this(activity);
	}
}
