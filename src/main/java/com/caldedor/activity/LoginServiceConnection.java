/*
 * Links LoginActivity to a bound service. On connect, the activity's service field is set from the
 * ServiceBinder; on disconnect it is reset to null, so code using that field must check for null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class LoginServiceConnection implements ServiceConnection {

	private final LoginActivity activity;

	LoginServiceConnection( LoginActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected( ComponentName name, IBinder service ) {
		activity.service = ( (ServiceBinder) service ).getService();
	}

	@Override
	public void onServiceDisconnected( ComponentName name ) {
		activity.service = null;
	}

}
