/*
 * Tracks the binding activity's link to the app service. On connect it stores the service taken
 * from the binder and requests the bind list for the current user id. On disconnect it clears the
 * stored reference.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class CaldedorServiceConnection implements ServiceConnection {
	final IDBindingActivity activity;
	
	CaldedorServiceConnection(IDBindingActivity idBindingActivity) {
		this.activity = idBindingActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast assumes the bound service hands back a ServiceBinder; any other binder type
		// throws ClassCastException here.
		activity.services = ((ServiceBinder) service).getService();
		CaldedorServices.startBindList(activity, activity,
				AppState.getUserId(activity));
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}
}
