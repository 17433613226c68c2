/*
 * Binds MyCollectUserActivity to the service and starts the first collected-user list load for the
 * AppState user id. The disconnect callback does nothing, so services keeps its last value.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class CollectUserServiceConnection implements ServiceConnection {
	
	final MyCollectUserActivity activity;

	CollectUserServiceConnection(MyCollectUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		
		activity.services = ((ServiceBinder)arg1).getService();
		// CollectUserReceiver repeats this call on its broadcast, passing false instead of true as
		// the final argument.
		activity.services.startFindCollectList(activity, activity, AppState.getUserId(activity), 0, 1,4,null,null,null,null,true);
	}

	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}
	

}
