/*
 * Binds MyBuyInformation to the service. On connect it stores the service on the activity and
 * starts the first list request. On disconnect it sets caldedorServices back to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class BuyInformationServiceConnection implements ServiceConnection {
	
	final MyBuyInformation activity;

	BuyInformationServiceConnection(MyBuyInformation activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.caldedorServices = ((ServiceBinder)service).getService();
		// A buyType of 2 loads the byId list with type 2 for page currentPage + 1; any other
		// buyType runs the general sell list built from requestParams.
		if(activity.buyType == 2){
			activity.caldedorServices.startSellListById(activity, activity,activity.byId,2,activity.currentPage + 1, true);
		}else{
			activity.caldedorServices.startSellList(activity, activity, activity.requestParams, true);
		}
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.caldedorServices = null; 
	}
	

}
