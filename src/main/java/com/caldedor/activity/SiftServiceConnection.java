/*
 * Stores the bound service on the sift activity when binding completes.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SiftServiceConnection implements ServiceConnection {

    final PropertyDetailSiftActivity activity;

    SiftServiceConnection(PropertyDetailSiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.caldedorServices = ((ServiceBinder) service).getService();
    }

    /**
     * A disconnect leaves caldedorServices unchanged, so the field keeps the last service after
     * the connection is lost.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

}
