/*
 * On pull-to-refresh, reloads page 1 of the label's stall list and plays the activity's out
 * animation. If no service is bound, it stops the refresh indicator instead.
 */
package com.caldedor.activity;

import com.caldedor.control.pullrefreshlist.OnRefreshListener;

final class HomeLabelListRefreshListener implements OnRefreshListener {
    
    final HomeLabelListActivity activity;

    HomeLabelListRefreshListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        if (activity.services != null) {
            // The final flag is false here but true in the first load done by
            // HomeLabelListServiceConnection.
            activity.services.startIwantKnowStallList(activity,
                    activity, 1, activity.name, activity.labelId,
                    activity.addType, false);

            activity.startOutMotionAnim();
        } else {
            // Without this, the list would stay in its refreshing state when no request can be
            // sent.
            if (activity.contentList.isRefreshing()) {
                activity.contentList.onRefreshComplete();
            }
        }
    }
}
