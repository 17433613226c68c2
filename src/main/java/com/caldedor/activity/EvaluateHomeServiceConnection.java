/*
 * Binds EvaluateHomeActivity to the app service and on connect loads the next evaluation page for
 * the activity's target and type, passing three nulls and false.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class EvaluateHomeServiceConnection implements ServiceConnection {
    final EvaluateHomeActivity activity;

    EvaluateHomeServiceConnection(EvaluateHomeActivity evaluateHomeActivity) {
        activity = evaluateHomeActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        activity.services = ((ServiceBinder) service)
                .getService();

        // The pre-increment advances currentPage before the call, so a page starting at 0 requests
        // page 1, and each reconnect moves on one page.
        activity.services.startEvaluation(activity, activity,
                ++activity.currentPage, activity.evaluateTarget,
                activity.evaluateType, null, null, null, false);

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
