/*
 * When binding succeeds, stores the bound service on the authentication screen and immediately
 * starts the certificate info lookup, passing the activity as both callback arguments.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class AuthenticationServiceConnection implements ServiceConnection{
    
    final AuthenticationHome activity;

    AuthenticationServiceConnection(AuthenticationHome activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // services must be assigned before the next line, which calls through it.
        activity.services = ((ServiceBinder) service).getService();
        activity.services.startFindCertiInfo(activity, activity);
    }

    /**
     * Nothing is cleared here, so activity.services keeps its reference after a disconnect.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
