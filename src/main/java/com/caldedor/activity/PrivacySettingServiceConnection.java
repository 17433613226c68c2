package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class PrivacySettingServiceConnection implements ServiceConnection {

    final PrivacySetting setting;

    PrivacySettingServiceConnection(PrivacySetting setting) {
        this.setting = setting;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The service reference lives in caldedorServices on the setting and is nulled on disconnect
        // to mark it unbound.
        this.setting.caldedorServices = ((ServiceBinder) binder).getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.setting.caldedorServices = null;
    }
}
