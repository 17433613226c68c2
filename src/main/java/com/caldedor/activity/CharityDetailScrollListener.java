/*
 * Loads the next page of fund details once the action list is scrolled to its last item, the list
 * is not empty, and more pages remain.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class CharityDetailScrollListener implements AbsListView.OnScrollListener {
    private final CharityDetailActivity activity;

    CharityDetailScrollListener(CharityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only delegates to the one-argument constructor.
     */
    CharityDetailScrollListener(CharityDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到列表底部且还有下一页时，加载下一页
        if ((activity.actionList.getLastVisiblePosition() + 1 == totalItemCount) && (totalItemCount > 0)
                && (activity.totalPage > activity.currentPage) && (activity.nextPage == activity.currentPage + 1)) {
            // The nextPage == currentPage + 1 check lets one request per page go out. With
            // currentPage 1, totalPage 3 and nextPage 2, page 2 is requested and nextPage becomes
            // 3. Later scroll events then fail the check until currentPage reaches 2.
            activity.services.startFundDetail(activity, activity, activity.actId, activity.nextPage, false);
            activity.nextPage += 1;
            // The footer is refreshed from the current and total page counts right after the
            // request is queued.
            AppUtils.updateFooterView(activity.actionList, activity.loadingView, activity.currentPage, activity.totalPage);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
