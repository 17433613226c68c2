/*
 * Binds MyCharitableDonationsActivity to the service. On connect it stores caldedorService and
 * requests the first donation page. On disconnect it clears caldedorService.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DonationsServiceConnection implements ServiceConnection {
	
	final MyCharitableDonationsActivity activity;

	DonationsServiceConnection(MyCharitableDonationsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.caldedorService = ((ServiceBinder)arg1).getService();
		// Loads page 1 with true as the last flag; DonationsScrollListener requests later pages
		// with false.
		activity.caldedorService.startDonateDetail(activity, activity,1,true);
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.caldedorService = null;
	}
	

}
