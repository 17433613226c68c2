/*
 * Binds the subscription information screen to the background service and requests page 1,
 * filtered by the activity's title, labelId and labelTypeId. The services field is null before
 * connection and after disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SubscriptionInformationServiceConnection implements ServiceConnection {

    final SubscriptionInformationActivity activity;

    SubscriptionInformationServiceConnection(SubscriptionInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // The activity's filter fields are read when the binding arrives, so they need their
        // values by then. The first page passes true as the last argument, while scroll-driven
        // pages pass false.
        activity.services.startIwantKnowStallList(activity,
                activity, 1, activity.title, activity.labelId,
                activity.labelTypeId, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
