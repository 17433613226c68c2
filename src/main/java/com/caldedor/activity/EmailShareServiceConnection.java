/*
 * Only tracks the binding for EmaiMegShareActivity: services is set on connect and cleared on
 * disconnect, and no request is made here; ShareResultListener later reaches the service through
 * this same field.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class EmailShareServiceConnection implements ServiceConnection {
    final EmaiMegShareActivity activity;

    EmailShareServiceConnection(EmaiMegShareActivity emaiMegShareActivity) {
        activity = emaiMegShareActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName className,
                                         IBinder service) {
        activity.services = ((ServiceBinder) service)
                .getService();

    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }

}
