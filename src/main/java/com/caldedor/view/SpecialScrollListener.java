/*
 * Loads the next page of SpecialInfoView when the list is scrolled to its end. It treats
 * pageInfo.playlistSize as the current page and playlistMode as the last page, advances the page
 * and requests it through the parent's services.
 */
package com.caldedor.view;

import android.widget.AbsListView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.AppState;

final class SpecialScrollListener implements AbsListView.OnScrollListener {

	final SpecialInfoView parent;

	// Item count and page of the last page request, so that one end-of-list position sends it once
	private int requestedItemCount = -1;
	private int requestedPage = -1;

	SpecialScrollListener(SpecialInfoView parent) {

		this.parent = parent;
	}

	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {

	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

		if (totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: on page 1 of 3 with 20 items, reaching the end requests page 2 and records
			// 20 and 2. Further events at 20 items are then skipped until the reply grows the
			// list, and nothing is sent once page 3 is reached.
			if (this.parent.pageInfo == null
					|| this.parent.pageInfo.playlistSize >= this.parent.pageInfo.playlistMode
					|| (totalItemCount == this.requestedItemCount
					&& this.parent.pageInfo.playlistSize == this.requestedPage)) {
				return;
			}
			AppUtils.updateFooterView(this.parent.listView,
					this.parent.loadingView, this.parent.pageInfo.playlistSize,
					this.parent.pageInfo.playlistMode);
			this.parent.pageInfo.playlistSize++;
			this.requestedItemCount = totalItemCount;
			this.requestedPage = this.parent.pageInfo.playlistSize;

			AppLog.info("HomeView", "Total = " + this.parent.pageInfo.playlistMode
					+ " currentpage = " + this.parent.pageInfo.playlistSize);

			this.parent.services.startIndexListByTab(HomeMainActivity.instance,
					this.parent, this.parent.pageInfo.playlistSize,
					AppState.session.replyId, "", -1, false);
		}
	}
}
