/*
 * Binds MySellInformation to the service. On connect it stores the service and starts the first
 * sell list request. On disconnect it sets service to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SellInformationServiceConnection implements ServiceConnection {
	
	final MySellInformation activity;

	SellInformationServiceConnection(MySellInformation activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.service = ((ServiceBinder)arg1).getService();
		// A sellMode of 1 loads targetUserId's list with type 1 for page currentPage + 1; any
		// other mode runs the general sell list from filterRequest.
		if(activity.sellMode == 1){
			activity.service.startSellListById(activity, activity, activity.targetUserId,1,activity.currentPage + 1, true);
		}else {
			activity.service.startSellList(activity, activity, activity.filterRequest, true);
		}
	}

	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.service = null;
		
	}
	

}
