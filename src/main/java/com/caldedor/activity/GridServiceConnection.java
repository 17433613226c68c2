/*
 * Once the service binds, stores it on the boutique grid activity and immediately calls
 * startApprec with the activity twice, 1 and true. Every new connection repeats that call, and a
 * disconnect leaves services untouched.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class GridServiceConnection implements ServiceConnection {
	final BoutiqueGridViewActivity activity;

	GridServiceConnection(BoutiqueGridViewActivity boutiqueGridViewActivity) {
		activity = boutiqueGridViewActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.services = ((ServiceBinder) iBinder).getService();
		CaldedorServices services = activity.services;
		CaldedorServices.startApprec(activity, activity, 1, true);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
	}
}
