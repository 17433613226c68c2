/*
 * Binds DutySpecificAvtivity to the app service, storing it in the activity's services field, and
 * on connect requests the task list for the current task's grade; disconnect clears the field.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DutySpecificServiceConnection implements ServiceConnection {
    final DutySpecificAvtivity activity;

    DutySpecificServiceConnection(
            DutySpecificAvtivity dutySpecificAvtivity) {
        activity = dutySpecificAvtivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // Stored first because the activity reaches the service through this field for its later
        // calls.
        activity.services = ((ServiceBinder) service)
                .getService();

        // Passes 0 and this task's taskGrade, where the home screen passes 1 and -1.
        // activity.dutyInfo must be set before the service connects.
        activity.services.startNewTaskList(activity, activity, 0,
                activity.dutyInfo.taskGrade);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }

}
