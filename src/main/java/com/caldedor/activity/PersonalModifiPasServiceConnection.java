/*
 * Gives the password-change screen its service: onServiceConnected stores the service from the
 * ServiceBinder on the activity and starts no request, while onServiceDisconnected does nothing,
 * so the field keeps its last value.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class PersonalModifiPasServiceConnection implements ServiceConnection {

    final PersonalModifiPasActivity activity;

    PersonalModifiPasServiceConnection(PersonalModifiPasActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.services = ((ServiceBinder) binder).getService();
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
