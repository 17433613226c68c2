/*
 * Hooks the personal detail screen to the app service and stores the bound service on the
 * activity; disconnection does nothing, so services keeps its last reference.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class PersonalDetailServiceConnection implements ServiceConnection {

    final PersonalDetailActivity activity;

    PersonalDetailServiceConnection(PersonalDetailActivity activity) {
        this.activity = activity;
    }

    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast needs the binder to be a ServiceBinder; any other binder type throws here.
        this.activity.services = ((ServiceBinder) binder).getService();
        // Loads the homepage of the user whose id Caldedor.getUserId returns, as soon as the service
        // is bound.
        CaldedorServices.startFindMyHomepage(this.activity, this.activity, Integer.valueOf(AppState.getUserId(this.activity)));
    }

    public final void onServiceDisconnected(ComponentName name) {
    }
}
