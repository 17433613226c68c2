package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

/**
 * Binds the Setting screen to the background service. The activity's caldedorService field is null
 * until connected and after disconnect.
 */
final class SettingServiceConnection2 implements ServiceConnection {

    final Setting activity;

    SettingServiceConnection2(Setting activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a ServiceBinder; any other binder type makes this cast throw.
        activity.caldedorService = ((ServiceBinder) service).getService();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.caldedorService = null;
    }
}
