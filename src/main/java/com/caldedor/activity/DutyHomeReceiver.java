/*
 * On each broadcast it is registered for, hides the loading view, shows the not-finished image in
 * place of the finished one and asks the service for page 1 of the task list again.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class DutyHomeReceiver extends BroadcastReceiver {
    final DutyHomeRealActivity activity;

    DutyHomeReceiver(DutyHomeRealActivity dutyHomeRealActivity) {
        activity = dutyHomeRealActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.hideLoadView();

        activity.haveFinishImage.setVisibility(View.GONE);
        activity.notFinishImage.setVisibility(View.VISIBLE);

        activity.service.startNewTaskList(activity, activity, 1, -1);
    }
}
