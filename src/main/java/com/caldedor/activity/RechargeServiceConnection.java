/*
 * Stores the bound service on the recharge activity once binding completes, then starts the
 * display request, passing the activity in both argument positions.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class RechargeServiceConnection implements ServiceConnection {

    final RechargeHomeActivity activity;

    RechargeServiceConnection(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.caldedorServices = ((ServiceBinder) service).getService();
        CaldedorServices.startDisplay(
                activity,
                activity);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	// After a disconnect the reference is null, so code that uses it must check for null.
    	activity.caldedorServices = null;
    }

}
