/*
 * Broadcast receiver owned by the extra-task screen that asks for the other-task list again when
 * told to refresh.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldedor.services.CaldedorServices;

final class PersonalExtraRefreshReceiver extends BroadcastReceiver {

    final PersonalExtraTask task;

    PersonalExtraRefreshReceiver(PersonalExtraTask task) {
        this.task = task;
    }

    public final void onReceive(Context context, Intent intent) {
        // Only "com.caldedor.extra" broadcasts reload the list, using the task's tabIndex at that
        // moment.
        if (intent.getAction().equals("com.caldedor.extra")) {
            // Writes a fixed notice to standard output before sending the request.
            System.out.println("我的外快刷新了");
            // The task serves as both the first and second arguments of the request.
            CaldedorServices.startOtherTaskList(this.task, this.task, this.task.tabIndex);
        }
    }
}
