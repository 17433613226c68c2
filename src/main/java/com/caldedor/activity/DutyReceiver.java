/*
 * On a broadcast, hides DutyActivity's loading view and asks the service again for the task index
 * info, passing the activity in both argument slots.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DutyReceiver extends BroadcastReceiver {
    final DutyActivity activity;

    DutyReceiver(DutyActivity dutyActivity) {
        activity = dutyActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.hideLoadView();

        activity.service.startTaskIndexInfo(activity, activity);
    }
}
