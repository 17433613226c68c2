/*
 * Binds the friend-info screen to the app service. Once the binder arrives, it stores the service
 * on the activity and at once asks for the target user's friend information, passing the activity
 * as both context and callback.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class BaiyouServiceConnection implements ServiceConnection {

	final BaiyouInformationActivity activity;
	
	BaiyouServiceConnection(BaiyouInformationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder)service).getService();
		// The request is sent here because this callback is where services gets its value. The
		// user id from AppState goes with targetUserId.
		activity.services.startFindFriendInfo(activity, activity, AppState.getUserId(activity),activity.targetUserId);
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {

	}

}
