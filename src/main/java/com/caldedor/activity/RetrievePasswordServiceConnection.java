/*
 * Service connection that gives RetrievePasswordActivity the bound service on connect. The
 * disconnect callback is empty, so activity.services is not reset and keeps its last value.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class RetrievePasswordServiceConnection implements ServiceConnection {
	final RetrievePasswordActivity activity;
	RetrievePasswordServiceConnection(RetrievePasswordActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
	    // The binder must be a ServiceBinder; a binder of another type makes this cast throw.
	    activity.services = ((ServiceBinder) service).getService();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		
	}
}
