/*
 * Links LimitedTimeFreeActivity to a bound service. On connect, the activity's service field is
 * set from the ServiceBinder; on disconnect it is reset to null, so code using that field must
 * check for null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class LimitedTimeServiceConnection implements ServiceConnection {

	private final LimitedTimeFreeActivity activity;

	LimitedTimeServiceConnection( LimitedTimeFreeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service ) {
		// The cast requires the bound service to return a ServiceBinder; any other binder throws
		// ClassCastException here.
		activity.service = ( (ServiceBinder) service ).getService();
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		activity.service = null;
	}

}
