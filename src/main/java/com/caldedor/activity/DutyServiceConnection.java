/*
 * Stores the bound service on DutyActivity and immediately requests the task index info, the same
 * call DutyReceiver repeats on each broadcast; the field is cleared on disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DutyServiceConnection implements ServiceConnection {
    final DutyActivity activity;

    DutyServiceConnection(DutyActivity dutyActivity) {
        activity = dutyActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // Set before the request so DutyReceiver and later calls can use activity.service.
        activity.service = ((ServiceBinder) service)
                .getService();

        activity.service.startTaskIndexInfo(activity, activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.service = null;
    }
}
