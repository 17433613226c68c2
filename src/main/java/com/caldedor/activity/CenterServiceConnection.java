/*
 * Connects MyCenterMainActivity to the service. When the binder arrives, it stores the service on
 * the activity and at once requests homepage info for the AppState user id.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class CenterServiceConnection implements ServiceConnection {
	
	final MyCenterMainActivity activity;

	CenterServiceConnection(MyCenterMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.caldedorService = ((ServiceBinder)arg1).getService();
		// This is the same request CenterRefreshReceiver sends, so the first load starts as soon
		// as the service is ready.
		activity.caldedorService.startHomepageInfo(activity, activity,AppState.getUserId(activity));
	}

	
	/**
	 * caldedorService keeps its last value here. CenterRefreshReceiver calls it on each broadcast.
	 */
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}
	

}
