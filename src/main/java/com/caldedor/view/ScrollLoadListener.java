/*
 * Loads the next page of the current HomeView tab when the list is scrolled to its end, using
 * paging counters stored in AppState.userInfo.
 */
package com.caldedor.view;

import android.widget.AbsListView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.util.AppUtils;
import com.sl.caldedor.AppState;

/**
 * @Description: 滚动加载
 */
final class ScrollLoadListener implements AbsListView.OnScrollListener {
    final HomeView fragment;

    ScrollLoadListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView abslistview, int i) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	if (totalItemCount > 0
		&& firstVisibleItem + visibleItemCount >= totalItemCount) {
	    // playlistVolume is the page to request, and playlistSize + 1 == playlistVolume means none
	    // is pending. Example: size 2, mode 4 and volume 3 request page 3 and raise volume to 4,
	    // so scrolling is ignored until size reaches 3.
	    if (AppState.userInfo != null
		    && fragment.currentTab > 0
		    && AppState.userInfo.playlistSize < AppState.userInfo.playlistMode
		    && (AppState.userInfo.playlistSize + 1) == AppState.userInfo.playlistVolume) {

		fragment.currentRequest = fragment.services
			.startIndexListByTab(
				HomeMainActivity.instance,
				fragment,
				AppState.userInfo.playlistVolume,
				fragment.currentTab,
				"",
				-1, false);

		AppUtils.updateFooterView(fragment.stallListView,
			fragment.loadingView, AppState.userInfo.playlistSize,
			AppState.userInfo.playlistMode);

		AppState.userInfo.playlistVolume++;
	    }
	}
    }
}
