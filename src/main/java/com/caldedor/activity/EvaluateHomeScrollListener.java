/*
 * Loads the next page of evaluations when the list has been scrolled to its last item. The
 * activity's currentPage, totalPage and nextPage fields control paging, and nextPage is bumped as
 * each request is sent.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class EvaluateHomeScrollListener implements AbsListView.OnScrollListener{
    
    final EvaluateHomeActivity activity;

    EvaluateHomeScrollListener(EvaluateHomeActivity activity) {
        super();
        this.activity = activity;
    }

    EvaluateHomeScrollListener(EvaluateHomeActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // getLastVisiblePosition is zero-based, so adding one gives the number of items up to the
        // last visible one; equality with totalItemCount means the bottom is on screen.
        int endPosition = activity.listView.getLastVisiblePosition() + 1;
        if (endPosition == totalItemCount && totalItemCount > 0) {
            if (activity.totalPage > activity.currentPage) {
                // Requests only when nextPage is exactly one past currentPage. Example:
                // currentPage 1 and nextPage 2 request page 2 and set nextPage to 3, so later
                // scroll events send nothing until currentPage becomes 2.
                if (activity.nextPage == (activity.currentPage + 1)) {
                    AppUtils.updateFooterView(activity.listView, activity.footerView, activity.currentPage, activity.totalPage);
                    activity.services.startEvaluation(activity, activity,
                            activity.currentPage + 1, activity.evaluateTarget, activity.evaluateType, null, null,
                            null, false);
                    activity.nextPage++;
                }
            }
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
