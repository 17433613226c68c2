package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

/**
 * Binds the share screen. caldedorServices is null before connection and after disconnect, and is
 * used when recording a share.
 */
final class ThirdPartyShareServiceConnection implements ServiceConnection {

    final ThirdPartyShareActivity activity;

    ThirdPartyShareServiceConnection(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.caldedorServices = ((ServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.caldedorServices = null;
    }
}
