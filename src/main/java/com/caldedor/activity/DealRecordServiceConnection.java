/*
 * Binds MyDealRecord to the service. On connect it stores the service and starts the trading query
 * from the activity's query with true as the last flag. On disconnect it sets services to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DealRecordServiceConnection implements ServiceConnection {
	
	final MyDealRecord activity;

	DealRecordServiceConnection(MyDealRecord activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		activity.services.startTrading(activity, activity,activity.query, true);
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null; 
	}
	

}
