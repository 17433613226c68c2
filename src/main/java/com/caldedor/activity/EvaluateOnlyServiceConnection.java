/*
 * Keeps the evaluation activity's services field in step with the binding: it is set from the
 * binder on connect and cleared to null on disconnect. No request is started on connect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class EvaluateOnlyServiceConnection implements ServiceConnection{
    
    final EvaluateOnlyEvaluateActivity activity;

    EvaluateOnlyServiceConnection(EvaluateOnlyEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast requires the bound service to return a ServiceBinder; any other binder type
        // throws ClassCastException.
        activity.services = ((ServiceBinder) binder).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
