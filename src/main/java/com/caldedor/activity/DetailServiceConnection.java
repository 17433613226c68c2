/*
 * Keeps the withdrawal detail activity's services field in step with the bound service. It is set
 * from the binder on connect and reset to null on disconnect, so code reading it must allow for
 * null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DetailServiceConnection implements ServiceConnection {
	private final WithdrawalsDetailActivity activity;

	DetailServiceConnection(WithdrawalsDetailActivity detailActivity) {
		activity = detailActivity;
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
