package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class CollectServiceConnection implements ServiceConnection {
	
	final MyCollectActivity activity;

	CollectServiceConnection(MyCollectActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		
		activity.caldedorService = ((ServiceBinder)arg1).getService();
		// Requests with the user id read from AppState when the connection completes.
		// caldedorService is not cleared on disconnect.
		activity.caldedorService.startIndexCollect(activity, activity,AppState.getUserId(activity));
	}

	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
	}
	

}
