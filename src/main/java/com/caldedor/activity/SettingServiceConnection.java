/*
 * Binds MessageSettingActivity to the service. On connect it stores the service and loads the
 * system message config list. On disconnect it clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SettingServiceConnection implements ServiceConnection {
	
	final MessageSettingActivity activity;

	SettingServiceConnection(MessageSettingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		
		activity.services = ((ServiceBinder)arg1).getService();
		activity.services.startSystemMsgConfigList(activity, activity);
	}

	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.services = null;
	}
	
}
