/*
 * Binds the topic information screen to the background service and immediately requests page 1 of
 * the list for the activity's topicType and specialId. The reference is cleared on disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SpecialInformationServiceConnection implements ServiceConnection {

    final SpecialInformationActivity activity;

    SpecialInformationServiceConnection(SpecialInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // The first page passes true as the last argument, while later pages requested by the
        // scroll listener pass false.
        activity.services.startIndexList(activity,
                activity, 1, activity.topicType, activity.specialId, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
