/*
 * Binds MyCollectBuyInformation to the service. On connect it stores the service and starts the
 * collect list query from searchCondition with true as the last flag. On disconnect it clears
 * services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CollectBuyServiceConnection implements ServiceConnection {
	
	final MyCollectBuyInformation activity;

	CollectBuyServiceConnection(MyCollectBuyInformation activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		activity.services.startMyCollectList(activity,activity,activity.searchCondition, true);
		
	}
	

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}
	

}
