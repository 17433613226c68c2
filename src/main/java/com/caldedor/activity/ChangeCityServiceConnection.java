/*
 * Keeps the change-city activity's services field in step with the bound service: it is set from
 * the ServiceBinder on connect and cleared to null on disconnect. ChangeCityKeyListener starts
 * city searches through this field, so no search can go out until the connection is up.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ChangeCityServiceConnection implements ServiceConnection {
    private final ChangeCityActivity activity;

    ChangeCityServiceConnection(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
        activity.services = null;
    }
}
