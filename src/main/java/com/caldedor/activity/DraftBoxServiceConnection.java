/*
 * Binds MyDraftBox to the service. On connect it stores the service and loads the draft list for
 * the activity's currentPage as it stands, not incremented. On disconnect it clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class DraftBoxServiceConnection implements ServiceConnection {
	
	final MyDraftBox activity;

	DraftBoxServiceConnection(MyDraftBox activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		activity.services.startFindTmpList(activity, activity,activity.currentPage, true);
		
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null; 
	}
	

}
