/*
 * Loads further pages of the sell-side negotiation list for goodsId when the user scrolls to the
 * bottom. A request goes out only while nextPage is exactly one past currentPage, and nextPage is
 * bumped right after, so rapid onScroll calls send each page once.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class MessageNegotiateSellScrollListener implements
		AbsListView.OnScrollListener {
	MessageNegotiateSellScrollListener(MessageNegotiateSellActivity activity){
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastVisibleItemPosition = activity.listView
				.getLastVisiblePosition() + 1;
		// e.g. currentPage 2, nextPage 3, totalPage 4 at the bottom: page 3 is requested and
		// nextPage becomes 4, so this stays false until currentPage reaches 3.
		if (lastVisibleItemPosition == totalItemCount
				&& totalItemCount > 0
				&& activity.totalPage > activity.currentPage
				&& activity.nextPage == activity.currentPage + 1) {
			// The footer is refreshed only here, because onScrollStateChanged does nothing in this
			// listener.
			AppUtils.updateFooterView(activity.listView, activity.emptyView,
					activity.currentPage, activity.totalPage);
			activity.services.startTradeMsgById(activity, activity,
					activity.goodsId, activity.nextPage, false);
			++activity.nextPage;
		}

	}

	final MessageNegotiateSellActivity activity;
	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessageNegotiateSellScrollListener(MessageNegotiateSellActivity activity,
			byte b) {
		this(activity);
	}
}
