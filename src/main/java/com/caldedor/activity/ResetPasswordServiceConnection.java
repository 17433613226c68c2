/*
 * Service connection that stores the bound service in ResetPasswordActivity.caldedorServices once
 * connected.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class ResetPasswordServiceConnection implements ServiceConnection {
	final ResetPasswordActivity activity;
	ResetPasswordServiceConnection(ResetPasswordActivity activity) {
	    this.activity = activity;
	}
	
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a ServiceBinder; a binder of any other type makes the cast throw
        // ClassCastException before the field is set.
        activity.caldedorServices = ((ServiceBinder) service).getService();
    }  
      
    /**
     * Empty body: after a disconnect, caldedorServices keeps its last value.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    	
    }
}
