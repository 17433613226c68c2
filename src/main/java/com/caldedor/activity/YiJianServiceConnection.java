/*
 * Calls startSaveFeedback with YiJian's text as soon as the service binds, so text must be set
 * before binding. The service is stored on the activity on connect and reset to null on
 * disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class YiJianServiceConnection implements ServiceConnection {
	final YiJian activity;

	YiJianServiceConnection(YiJian yiJian) {
		activity = yiJian;
	}

	@Override
	public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		activity.services = ((ServiceBinder) iBinder).getService();
		CaldedorServices services = activity.services;
		CaldedorServices.startSaveFeedback(activity, activity, activity.text);
	}

	@Override
	public final void onServiceDisconnected(ComponentName componentName) {
		activity.services = null;
	}
}
