/*
 * Binds the add-keywords screen to the background service and, on connection, requests the keyword
 * list for the activity's parentId. The services field is null before connection and after
 * disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SubscriptionAddKeyWordsServiceConnection implements ServiceConnection {

    final SubscriptionAddKeyWordsActivity activity;

    SubscriptionAddKeyWordsServiceConnection(SubscriptionAddKeyWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        // parentId is read only when the binding arrives, so it needs its value by then.
        activity.services.startLabelList(activity,
                activity, activity.parentId);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
