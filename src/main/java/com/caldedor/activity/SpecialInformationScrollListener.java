/*
 * Pages a topic's information list as the user scrolls. When the last row becomes visible and more
 * pages exist, it updates the footer, advances the page counter kept in specialInfo.playlistSize
 * and asks the service for that page. specialInfo.playlistMode serves as the total page count.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppLog;
import com.caldedor.util.AppUtils;

final class SpecialInformationScrollListener implements AbsListView.OnScrollListener {

    final SpecialInformationActivity activity;

    // Item count when the last page was requested; no new request until it changes
    private int requestedAtCount = -1;

    SpecialInformationScrollListener(SpecialInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is scrolled to its end
        if (totalItemCount > 0 && totalItemCount != requestedAtCount
                && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // A null specialInfo means nothing has loaded yet, so no paging happens. For example,
            // playlistSize 2 with playlistMode 3 requests page 3, and at 3 of 3 nothing more is
            // fetched.
            if (activity.specialInfo != null
                    && activity.specialInfo.playlistSize < (activity.specialInfo.playlistMode + 0)) {
                // The footer receives the page values from before the increment.
                AppUtils.updateFooterView(activity.listView,
                        activity.stateView, activity.specialInfo.playlistSize,
                        activity.specialInfo.playlistMode);
                activity.specialInfo.playlistSize++;
                // Because onScroll fires many times at the same position, remembering the list
                // size stops a second request until new rows arrive.
                requestedAtCount = totalItemCount;
                AppLog.info("HomeView", "Total = "
                        + activity.specialInfo.playlistMode + " currentpage = "
                        + activity.specialInfo.playlistSize);
                activity.services.startIndexList(activity,
                        activity, activity.specialInfo.playlistSize, activity.topicType, activity.specialId, false);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
