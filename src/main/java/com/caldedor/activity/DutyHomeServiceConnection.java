/*
 * Keeps DutyHomeRealActivity.service in step with the binding and, on connect, requests the task
 * list with the same arguments (1, -1) that DutyHomeReceiver uses to reload.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DutyHomeServiceConnection implements ServiceConnection {
    final DutyHomeRealActivity activity;

    DutyHomeServiceConnection(DutyHomeRealActivity dutyHomeRealActivity) {
        activity = dutyHomeRealActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // Assigned before the request so later calls, such as the receiver's reload, find the
        // service.
        activity.service = ((ServiceBinder) service).getService();

        activity.service.startNewTaskList(activity, activity, 1, -1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.service = null;
    }
}
