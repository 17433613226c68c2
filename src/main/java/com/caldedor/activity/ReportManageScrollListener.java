/*
 * Requests the next page of reports when the last row of the list becomes visible, updating the
 * footer view before the request is made.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppUtils;

final class ReportManageScrollListener implements AbsListView.OnScrollListener {

    final ReportManageActivity activity;

    ReportManageScrollListener(ReportManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Acts only when the last visible position is the final item. The count check keeps an
        // empty list, where -1 + 1 equals 0, from starting a load.
        if (activity.listView.getLastVisiblePosition() + 1 == totalItemCount) {
            if (totalItemCount > 0) {
                // nextPage must equal currentPage + 1, so once a request increments nextPage,
                // further scroll callbacks are ignored until currentPage catches up. For example,
                // currentPage 1, totalPage 3 and nextPage 2 request page 2 and leave nextPage at
                // 3.
                if (activity.totalPage > activity.currentPage && activity.nextPage == (activity.currentPage + 1)) {
                    AppUtils.updateFooterView(
                    		activity.listView,
                    		activity.loadingView, 
                    		activity.currentPage,
                    		activity.totalPage);
                    CaldedorServices.startReportList(
                    		activity, 
                    		activity, 
                    		activity.type,
                    		activity.status, 
                    		activity.nextPage);
                    activity.nextPage++;
                }
            }
        }
    }

}
