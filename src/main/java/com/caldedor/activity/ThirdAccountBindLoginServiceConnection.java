/*
 * Holds the service binding for the third-party account bind and login screen. The service is
 * stored on connection without starting any request and is set to null on disconnect, so any use
 * of services needs the binding in place first.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ThirdAccountBindLoginServiceConnection implements ServiceConnection {

    final ThirdAccountBindLoginActivity activity;

    ThirdAccountBindLoginServiceConnection(ThirdAccountBindLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder)service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
