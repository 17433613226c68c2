/*
 * Keeps EvaluateCommentAddActivity.services in step with the binding: set on connect, nulled on
 * disconnect, with no request started, so the activity must check the field for null before use.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class EvaluateCommentAddServiceConnection implements ServiceConnection {
    final EvaluateCommentAddActivity activity;

    EvaluateCommentAddServiceConnection(
            EvaluateCommentAddActivity evaluateCommentAddActivity) {
        activity = evaluateCommentAddActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        // The cast requires the bound IBinder to be a ServiceBinder; any other binder throws
        // ClassCastException.
        activity.services = ((ServiceBinder) service)
                .getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
