/*
 * Drives paged loading for the message home list. On each scroll event it checks whether the
 * bottom has been reached, picks the request for whichever tab image is visible, and asks the
 * service for the next page. startPage works as an in-flight marker: a request is sent only while
 * it equals currentPage, and it is advanced right after sending.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class MessageHomeScrollListener implements
		AbsListView.OnScrollListener {
	MessageHomeScrollListener(MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// getLastVisiblePosition is zero-based, so adding one makes it comparable with
		// totalItemCount; e.g. 20 rows with the last on screen gives 19 + 1 = 20.
		int lastVisibleItemPosition = activity.listView
				.getLastVisiblePosition() + 1;
		// The four tab images are checked in this order and only the first visible one is served,
		// so at most one request goes out per scroll event.
		if (activity.talkPriceImg.getVisibility() == View.VISIBLE) {
			// e.g. currentPage 2, totalPage 5, startPage 2 at the bottom: page 3 is requested and
			// startPage becomes 3, which blocks repeats until currentPage also equals 3.
			if (lastVisibleItemPosition == totalItemCount
					&& totalItemCount > 0
					&& activity.totalPage > activity.currentPage
					&& activity.startPage == activity.currentPage) {
				AppUtils.updateFooterView(activity.listView,
						activity.pageFooter, activity.currentPage,
						activity.totalPage);
				activity.caldedorServices.startTradeMsgList(activity, activity,
						activity.evaluateType, activity.currentPage + 1, false);
				activity.startPage++;
				activity.resetPaging();
			}
		} else if (activity.privateLetterImg.getVisibility() == View.VISIBLE) {
			if (lastVisibleItemPosition == totalItemCount
					&& totalItemCount > 0
					&& activity.totalPage > activity.currentPage
					&& activity.startPage == activity.currentPage) {
				AppUtils.updateFooterView(activity.listView,
						activity.pageFooter, activity.currentPage,
						activity.totalPage);
				activity.caldedorServices.startPrivateMsgList(activity, activity,
						activity.currentPage + 1, false);
				activity.startPage++;
				activity.resetPaging();
			}
		} else if (activity.pullImg.getVisibility() == View.VISIBLE) {
			if (lastVisibleItemPosition == totalItemCount
					&& totalItemCount > 0
					&& activity.totalPage > activity.currentPage
					&& activity.startPage == activity.currentPage) {
				AppUtils.updateFooterView(activity.listView,
						activity.pageFooter, activity.currentPage,
						activity.totalPage);
				activity.caldedorServices.startPushStallList(activity, activity,
						activity.currentPage + 1, false);
				activity.startPage++;
				activity.resetPaging();
			}
		} else if (activity.allImg.getVisibility() == View.VISIBLE) {
			if (lastVisibleItemPosition == totalItemCount
					&& totalItemCount > 0
					&& activity.totalPage > activity.currentPage
					&& activity.startPage == activity.currentPage) {
				AppUtils.updateFooterView(activity.listView,
						activity.pageFooter, activity.currentPage,
						activity.totalPage);
				activity.caldedorServices.startAllMsgList(activity, activity,
						activity.currentPage + 1, false);
				activity.startPage++;
				activity.resetPaging();
			}
		}

	}

	final MessageHomeActivity activity;

	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessageHomeScrollListener(MessageHomeActivity activity,
			byte b) {
		this(activity);
	}
}
