/*
 * Requests further pages of user search results as the list reaches the bottom. pageIndex marks
 * the page already asked for: a request goes out only while it equals currentPage, and it is
 * bumped right after, which blocks duplicates from repeated scroll events.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class MessagePrivateLetterSearchPersonScrollListener implements
		AbsListView.OnScrollListener {
	MessagePrivateLetterSearchPersonScrollListener(
			MessagePrivateLetterSearchPersonActivity activity) {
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
		if (lastVisibleItemPosition == totalItemCount
				&& totalItemCount > 0
				&& activity.totalPage > activity.currentPage
				&& activity.pageIndex == activity.currentPage) {
			AppUtils.updateFooterView(activity.listView, activity.footView,
					activity.currentPage, activity.totalPage);
			// An empty search box is sent as a null keyword. Whitespace-only text is not empty to
			// TextUtils.isEmpty, so it is passed unchanged and untrimmed, unlike the trimmed text
			// the service connection sends.
			String keyword = null;
			if (!TextUtils.isEmpty(activity.searchEdit.getText().toString()))
				keyword = activity.searchEdit.getText().toString();
			// e.g. currentPage 1, pageIndex 1, totalPage 4: page 2 is requested and pageIndex
			// becomes 2.
			activity.services.startFindUserList(activity, activity,
					activity.currentPage + 1, keyword, false);
			++activity.pageIndex;
		}

	}

	final MessagePrivateLetterSearchPersonActivity activity;

	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessagePrivateLetterSearchPersonScrollListener(
			MessagePrivateLetterSearchPersonActivity activity, byte b) {
		this(activity);
	}
}
