/*
 * Binds MyCollectSellInformation to the service. On connect it stores the service and runs
 * startMyCollectList with the activity's query and true as the last flag. On disconnect it nulls
 * services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CollectSellServiceConnection implements ServiceConnection {
	
	final MyCollectSellInformation activity;

	CollectSellServiceConnection(MyCollectSellInformation activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		activity.services.startMyCollectList(activity,activity,activity.query, true);
		
	}
	

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}
	

}
