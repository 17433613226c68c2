/*
 * Binds the channel screen to the background service and requests the label type list as soon as
 * the binding arrives. On disconnect, services is set back to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SubscriptionChannelServiceConnection implements ServiceConnection {

    final SubscriptionChannelActivity activity;

    SubscriptionChannelServiceConnection(SubscriptionChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // This runs on every connection, so a rebind after a service restart reloads the list.
        activity.services.startLabelTypeList(activity,
                activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
