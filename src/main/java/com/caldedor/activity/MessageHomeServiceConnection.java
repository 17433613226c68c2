/*
 * Stores the bound service on the message home screen and clears it on disconnect; on connect it
 * immediately requests the system message types.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessageHomeServiceConnection implements ServiceConnection {
    final MessageHomeActivity activity;

    MessageHomeServiceConnection(final MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name, final IBinder service) {
        this.activity.caldedorServices = ((ServiceBinder) service).getService();
        // Passes true here, while the broadcast reload for type 3 passes false to the same call.
        this.activity.caldedorServices.startFindSystemMsgType(this.activity, this.activity, true);
    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {
        this.activity.caldedorServices = null;
    }
}
