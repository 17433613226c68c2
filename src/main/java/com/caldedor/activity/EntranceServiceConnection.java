/*
 * Mirrors the bound service into the withdrawal entrance activity's services field. It is set from
 * the binder on connect and reset to null on disconnect, so code reading the field must allow for
 * null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class EntranceServiceConnection implements ServiceConnection {
	final WithdrawalsEntranceActivity activity;

	EntranceServiceConnection(WithdrawalsEntranceActivity entranceActivity) {
		activity = entranceActivity;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.services = ((ServiceBinder) iBinder).getService();
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.services = null;
	}
}
