/*
 * Hands the bound service to the splash screen and clears it on disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class LogoSplashServiceConnection implements ServiceConnection {
	final LogoSplashActivity activity;

	LogoSplashServiceConnection(final LogoSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		this.activity.services = ((ServiceBinder) service).getService();
		// Initialization must come after the assignment above, because it is called through the
		// field just set; the activity fills both argument positions.
		this.activity.services.startSystemInit(this.activity, this.activity);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		this.activity.services = null;
	}
}
