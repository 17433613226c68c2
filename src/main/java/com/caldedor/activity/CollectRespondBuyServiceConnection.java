/*
 * Binds MyCollectRespondBuyInformation to the service. On connect it stores the service and starts
 * the collect list query from the activity's request with true as the last flag. On disconnect it
 * clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CollectRespondBuyServiceConnection implements ServiceConnection {
	
	final MyCollectRespondBuyInformation activity;

	CollectRespondBuyServiceConnection(MyCollectRespondBuyInformation activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		activity.services.startMyCollectList(activity,activity,activity.request, true);
		
	}
	

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}
	

}
