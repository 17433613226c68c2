/*
 * Loads further pages of the comment list as the user scrolls to its end. It shares currentPage,
 * totalPage and the service with InformationCommtsActivity and asks the service for each next
 * page.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class CommentScrollListener implements AbsListView.OnScrollListener {

	final InformationCommtsActivity activity;

	// Item count and page of the last page request, so that one end-of-list position sends it once
	private int requestedItemCount = -1;
	private int requestedPage = -1;
	
	CommentScrollListener(InformationCommtsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end counts as reached when the last visible position reaches the item count, so an
		// empty list never triggers a load.
		if (totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// A request goes out only while pages remain and the item count or page differs from
			// the last request, so repeated onScroll calls at the same end send it once.
			if ((activity.currentPage) < activity.totalPage
					&& (totalItemCount != requestedItemCount
					|| activity.currentPage != requestedPage)) {
				AppUtils.updateFooterView(activity.commentsList,
						activity.loadingView, activity.currentPage,
						activity.totalPage);
				// The page is advanced before the call so the service gets the new page; for
				// example, page 1 of 3 requests page 2 and records 2.
				activity.currentPage++;
				requestedItemCount = totalItemCount;
				requestedPage = activity.currentPage;
				activity.services.startEvaluationListPage(activity, activity,
						activity.currentPage, 
						activity.commentType,
						activity.infoId, 
						false);
			}
		}
	}

}
