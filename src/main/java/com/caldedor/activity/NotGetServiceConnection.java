/*
 * Stores the bound service on the not-get withdrawal activity and at once calls
 * startFindIsCashUser with the activity as both arguments. Each new connection repeats the call,
 * and a disconnect resets services to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class NotGetServiceConnection implements ServiceConnection {
	final WithdrawalsNotGetActivity activity;

	NotGetServiceConnection(WithdrawalsNotGetActivity notGetActivity) {
		activity = notGetActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.services = ((ServiceBinder) iBinder).getService();
		CaldedorServices services = activity.services;
		CaldedorServices.startFindIsCashUser(activity, activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.services = null;
	}
}
