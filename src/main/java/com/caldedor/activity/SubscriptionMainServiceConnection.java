/*
 * Binds the subscription main screen to the background service and loads page 1 of the keyword
 * list at once. The services field is null before connection and after disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SubscriptionMainServiceConnection implements ServiceConnection {

    final SubscriptionMainActivity activity;

    SubscriptionMainServiceConnection(SubscriptionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // SubscriptionAddReceiver makes this same call with the same arguments, so an add
        // broadcast reloads the list from page 1.
        activity.services.startKeyIWantToKnowList(activity,
                activity, 1, -1, -1, -1);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
