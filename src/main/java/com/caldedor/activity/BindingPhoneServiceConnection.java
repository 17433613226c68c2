/*
 * Receives the bound service for the phone-binding screen and stores it in the activity's services
 * field; a disconnect leaves that field as it was.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class BindingPhoneServiceConnection implements ServiceConnection {

    final BindingPhoneActivity activity;

    BindingPhoneServiceConnection(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The binder must be a ServiceBinder, or this cast throws.
        this.activity.services = ((ServiceBinder) binder).getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
