/*
 * Binds the extra task detail screen to the service and loads the task as soon as the connection
 * is made, using activity.taskId and activity.overType. services is set to null on disconnect, so
 * code that checks it sends nothing while unbound.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ExtraTaskDetailServiceConnection implements ServiceConnection {

    final ExtraTaskDetail activity;
    
    ExtraTaskDetailServiceConnection(ExtraTaskDetail activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // The first load happens here, so task details appear only after binding completes.
        activity.services.startInfoTask(activity, activity, activity.taskId,
                activity.overType);
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.services = null;
    }
}
