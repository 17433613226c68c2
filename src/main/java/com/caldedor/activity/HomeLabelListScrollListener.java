package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class HomeLabelListScrollListener implements AbsListView.OnScrollListener {
    
    final HomeLabelListActivity activity;

    HomeLabelListScrollListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    /**
     * Loads labelPage.nextPage when the list end is visible and pages remain. The nextPage ==
     * currentPage + 1 check blocks duplicates while a request is pending.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && activity.labelPage != null
                && activity.labelPage.currentPage < activity.labelPage.totalPage
                && activity.labelPage.currentPage + 1 == activity.labelPage.nextPage) {
            activity.services.startIwantKnowStallList(
                    HomeMainActivity.instance, activity, activity.labelPage.nextPage,
                    activity.labelId, activity.name, activity.addType, false);

            AppUtils.updateFooterView(activity.listView, activity.loadingView,
                    activity.labelPage.currentPage, activity.labelPage.totalPage);
            // Advancing nextPage makes the guard above fail until currentPage is advanced too.
            activity.labelPage.nextPage++;
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
