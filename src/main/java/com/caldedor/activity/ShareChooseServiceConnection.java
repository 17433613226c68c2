/*
 * Connects the share-choice screen to the background service and starts the share with the
 * activity's shareId as soon as the binding arrives. The service reference is cleared on
 * disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ShareChooseServiceConnection implements ServiceConnection {

    final ShareChooseActivity activity;

    ShareChooseServiceConnection(ShareChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.caldedorService = ((ServiceBinder) service).getService();
        // This runs on every connection, so a rebind after a disconnect starts the share again.
        activity.caldedorService.startShare(activity, activity,
                activity.shareId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.caldedorService = null;
    }
}
