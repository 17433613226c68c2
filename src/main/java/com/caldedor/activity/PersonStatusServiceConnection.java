/*
 * Connects the status-picking screen to the app service: once bound, the service goes into the
 * activity's services field and the identity-list request starts at once, with the activity as
 * both arguments; a disconnect nulls the field.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class PersonStatusServiceConnection implements ServiceConnection {

    final PersonStatusActivity activity;

    PersonStatusServiceConnection(PersonStatusActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.services = ((ServiceBinder) binder).getService();
        CaldedorServices.startIdentityList(this.activity, this.activity);
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.activity.services = null;
    }
}
