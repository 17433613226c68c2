/*
 * Endless-scroll pager for the system message list. When the last row is visible and more pages
 * exist, it shows the footer, requests page currentPage + 1 and marks the request as pending.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class SystemMessageScrollListener implements AbsListView.OnScrollListener {
	
	final MessageSystemMessageCommentAndCreditActivity activity;

	SystemMessageScrollListener(MessageSystemMessageCommentAndCreditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// getLastVisiblePosition is zero-based, so adding 1 compares it with the row count.
		if ((activity.listView.getLastVisiblePosition() + 1) == totalItemCount) {
			// startPage == currentPage blocks a second request: startPage is bumped right away, so
			// they match again only after currentPage advances. For example, on page 1 of 3,
			// startPage becomes 2.
			if (activity.totalPage > activity.currentPage
					&& activity.startPage == activity.currentPage) {
				AppUtils.updateFooterView(activity.listView,activity.footerView,activity.currentPage,activity.totalPage);
				activity.services.startSystemMsgList(activity, activity,activity.currentPage + 1, activity.typeId,false);
				activity.startPage++;
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	

}
