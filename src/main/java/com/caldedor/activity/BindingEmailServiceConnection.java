/*
 * Keeps the bound service for the email-binding screen: once the bind completes, the binder is
 * unwrapped through ServiceBinder and the service is stored on the activity for its later calls.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class BindingEmailServiceConnection implements ServiceConnection {
	BindingEmailServiceConnection(BindingEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Disconnection below leaves this field as it is, so the activity keeps its last
		// reference.
		activity.services = ((ServiceBinder) service).getService();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	final BindingEmailActivity activity;
}
