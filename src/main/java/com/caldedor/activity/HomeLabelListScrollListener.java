/*
 * Fetches the next page of the label's stall list when the last item comes on screen. labelPage
 * holds the paging state: playlistSize, playlistMode and playlistVolume.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class HomeLabelListScrollListener implements AbsListView.OnScrollListener {
    
    final HomeLabelListActivity activity;

    HomeLabelListScrollListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: playlistSize 1, playlistMode 3 and playlistVolume 2 pass the check and page 2
        // is requested; playlistVolume then becomes 3, so no further request is sent until
        // playlistSize reaches 2.
        if (totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.labelPage != null
                && activity.labelPage.playlistSize < activity.labelPage.playlistMode
                && activity.labelPage.playlistSize + 1 == activity.labelPage.playlistVolume) {
            // This passes HomeMainActivity.instance as the first argument, while refresh and the
            // first load pass this activity.
            activity.services.startIwantKnowStallList(
                    HomeMainActivity.instance, activity, activity.labelPage.playlistVolume,
                    activity.name, activity.labelId, activity.addType, false);

            AppUtils.updateFooterView(activity.listView, activity.loadingView,
                    activity.labelPage.playlistSize, activity.labelPage.playlistMode);
            // Incrementing right after the request stops the repeated onScroll calls at the bottom
            // from sending the same page again.
            activity.labelPage.playlistVolume++;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
