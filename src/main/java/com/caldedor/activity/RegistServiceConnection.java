/*
 * Keeps the registration activity's service reference in step with the binding: it is set from the
 * binder on connect and cleared to null when the connection is lost.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class RegistServiceConnection implements ServiceConnection {

    final RegistActivity activity;

    RegistServiceConnection(RegistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	// The cast expects a ServiceBinder, and any other binder throws ClassCastException.
    	activity.services = ((ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	activity.services = null;
    }

}
