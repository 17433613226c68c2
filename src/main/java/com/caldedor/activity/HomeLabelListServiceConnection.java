/*
 * On connect, stores the service and loads page 1 of the label's stall list with the final flag
 * true. On disconnect, clears the reference, which HomeLabelListRefreshListener checks before
 * sending requests.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class HomeLabelListServiceConnection implements ServiceConnection {
    
    final HomeLabelListActivity activity;

    HomeLabelListServiceConnection(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.services = ((ServiceBinder) binder).getService();
        activity.services.startIwantKnowStallList(activity,
                activity, 1, activity.name, activity.labelId,
                activity.addType, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
