/*
 * Handles pull-to-refresh on HomeView: it reloads the index for tab 0 or the first page of the
 * current tab, or ends the refresh animation when nothing can be requested.
 */
package com.caldedor.view;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.control.pullrefreshlist.OnRefreshListener;
import com.sl.caldedor.AppState;

final class PullRefreshListener implements OnRefreshListener {
    final HomeView fragment;

    PullRefreshListener(HomeView view) {
	fragment = view;
    }

    @Override
    public final void onRefresh() {
	if (fragment.services != null && HomeMainActivity.instance != null) {
	    if (fragment.currentTab <= 0 || fragment.services == null) {
		if (fragment.services != null) {
		    fragment.services.startIndexNew(HomeMainActivity.instance, fragment, true);
		}
	    } else {
		fragment.currentRequest = fragment.services
			.startIndexListByTab(HomeMainActivity.instance,
				fragment, 1, fragment.currentTab, "",
				-1, false);
	    }
	    // Clearing AppState.userInfo stops ScrollLoadListener, which needs it non-null, from
	    // requesting more pages until it is set again.
	    AppState.userInfo = null;
	} else if (fragment.contentListView.isRefreshing()) {
	    fragment.contentListView.onRefreshComplete();
	}
    }
}
