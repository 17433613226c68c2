/*
 * Receiver that reloads the activity's collected-user list when its action matches; it relies on
 * services having been set by CollectUserServiceConnection.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sl.caldedor.AppState;

final class CollectUserReceiver extends BroadcastReceiver {
	
	final MyCollectUserActivity activity;

	CollectUserReceiver(MyCollectUserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the "com.caldedor.collectuser" action triggers a reload. Any other action is ignored.
		if(intent.getAction().equals("com.caldedor.collectuser")){
			// Uses the same fixed arguments as the first load in CollectUserServiceConnection,
			// except that the last flag is false.
			activity.services.startFindCollectList(activity, activity, AppState.getUserId(activity), 0, 1,4,null,null,null,null,false);
		}
	}

}
