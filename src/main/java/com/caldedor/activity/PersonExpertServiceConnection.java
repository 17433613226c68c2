/*
 * Binds the expert-list screen to the app service: on connect it stores the service on the
 * activity and at once starts the strong-list request, passing the activity for both arguments; on
 * disconnect it sets the reference back to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class PersonExpertServiceConnection implements ServiceConnection {

    final PersonExpertActivity activity;

    PersonExpertServiceConnection(PersonExpertActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        this.activity.services = ((ServiceBinder) binder).getService();
        CaldedorServices.startStrongList(this.activity, this.activity);
    }

    public final void onServiceDisconnected(ComponentName name) {
        this.activity.services = null;
    }
}
