/*
 * Loads the next blacklist page when the list is scrolled to its last row.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class MessageBlackListScrollListener implements AbsListView.OnScrollListener {
	final MessageBlackListActivity activity;

	private MessageBlackListScrollListener(final MessageBlackListActivity activity) {
		this.activity = activity;
	}

	MessageBlackListScrollListener(final MessageBlackListActivity activity, final byte unused) {
		this(activity);
	}

	@Override
	public final void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fetches only when the last row is visible, the list is non-empty, more pages remain and
		// page equals currentPage. Example: currentPage 1, page 1, totalPage 3 requests page 2 and
		// sets page to 2, so later scroll events skip until currentPage reaches 2.
		if (((this.activity.blackListView.getLastVisiblePosition() + 1) == totalItemCount) && (totalItemCount > 0) && (this.activity.totalPage > this.activity.currentPage) && (this.activity.page == this.activity.currentPage)) {
			AppUtils.updateFooterView(this.activity.blackListView, this.activity.footerView, this.activity.currentPage, this.activity.totalPage);
			this.activity.services.startBlackList(this.activity, this.activity, this.activity.currentPage + 1, false);
			this.activity.page++;
		}
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view, final int firstVisibleItem) {
	}
}
