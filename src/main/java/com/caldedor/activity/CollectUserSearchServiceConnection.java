/*
 * Stores the bound service on MyCollectUserSearchActivity when the connection completes. It starts
 * no request. The disconnect callback leaves services untouched, so services keeps its last value.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CollectUserSearchServiceConnection implements ServiceConnection {
	
	final MyCollectUserSearchActivity activity;

	CollectUserSearchServiceConnection(MyCollectUserSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.services = ((ServiceBinder)arg1).getService();
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}
	

}
