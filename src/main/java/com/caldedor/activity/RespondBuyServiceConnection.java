/*
 * Binds MyRespondBuyInformation to the service. On connect it stores the service and starts the
 * first list request. On disconnect it clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class RespondBuyServiceConnection implements ServiceConnection {
	
	final MyRespondBuyInformation activity;

	RespondBuyServiceConnection(MyRespondBuyInformation activity){
		this.activity = activity;
		
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		// A sourceType of 3 loads userId's list with type 3 for page currentPage + 1; any other
		// value runs the general sell list from request.
		if(activity.sourceType == 3){
			activity.services.startSellListById(activity, activity, activity.userId,3,activity.currentPage + 1, true);
		}else {
			activity.services.startSellList(activity, activity, activity.request, true);
		}
		
	}
	

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}
	

}
