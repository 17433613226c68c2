/*
 * Stores the bound service on the withdrawal write activity and immediately calls
 * startInitAuthSelectOnly with the activity as both arguments, so that request runs on every
 * connect. A disconnect leaves services as it was.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class WriteServiceConnection implements ServiceConnection {
	final WithdrawalsWriteActivity activity;

	WriteServiceConnection(WithdrawalsWriteActivity writeActivity) {
		activity = writeActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.services = ((ServiceBinder) iBinder).getService();
		CaldedorServices services = activity.services;
		CaldedorServices.startInitAuthSelectOnly(activity, activity);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
	}
}
