/*
 * Pages the main subscription list. Every scroll callback is logged. When the last row is visible
 * and either the count or the page differs from the last request, the next page of keywords is
 * requested, as long as currentPage is below totalPage.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppLog;

final class SubscriptionMainScrollListener implements AbsListView.OnScrollListener {

    final SubscriptionMainActivity activity;

    /**
     * The list size and page at the last request together block duplicate requests from repeated
     * onScroll calls at the same position.
     */
    private int requestedAtTotal = -1;

    private int requestedPage = -1;

    SubscriptionMainScrollListener(SubscriptionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        AppLog.info("Sbuscription", "firstVisibleItem : " + firstVisibleItem + "visibleItemCount : "
                + visibleItemCount + "totalItemCount : " + totalItemCount);
        // Load the next page once the list is scrolled to its end
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && (totalItemCount != requestedAtTotal || activity.currentPage != requestedPage)) {
            // For example, currentPage 1 of totalPage 2 fetches page 2; at 2 of 2 no further
            // request is made.
            if (activity.currentPage < (activity.totalPage + 0)) {
                activity.currentPage++;
                requestedAtTotal = totalItemCount;
                requestedPage = activity.currentPage;
                activity.services.startKeyIWantToKnowList(activity,
                        activity, activity.currentPage, -1, -1, -1);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
