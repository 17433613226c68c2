/*
 * Pages the subscription information list. When the last row is visible and currentPage is below
 * totalPage, it updates the footer, advances currentPage and asks the service for that page,
 * filtered by the activity's title, labelId and labelTypeId.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class SubscriptionInformationScrollListener implements AbsListView.OnScrollListener {

    final SubscriptionInformationActivity activity;

    // Item count and page of the last page request, so that one end-of-list position sends it once
    private int requestedItemCount = -1;
    private long requestedPage = -1;

    SubscriptionInformationScrollListener(SubscriptionInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is scrolled to its end
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // A request goes out only if the item count or the page differs from the last request.
            // For example, with currentPage 1 of 3 at 20 rows, page 2 is requested and 20 and 2
            // are stored. Further callbacks at the same spot are then blocked. If currentPage is
            // reset elsewhere, the page no longer matches, so a request goes through even at the
            // same count.
            if (activity.currentPage < (activity.totalPage + 0)
                    && (totalItemCount != requestedItemCount
                    || activity.currentPage != requestedPage)) {
                AppUtils.updateFooterView(activity.listView,
                        activity.stateView, activity.currentPage,
                        activity.totalPage);
                activity.currentPage++;
                requestedItemCount = totalItemCount;
                requestedPage = activity.currentPage;
                activity.services.startIwantKnowStallList(activity,
                        activity, activity.currentPage,
                        activity.title, activity.labelId, activity.labelTypeId, false);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
