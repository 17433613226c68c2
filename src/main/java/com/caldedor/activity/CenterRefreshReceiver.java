/*
 * Receiver that, on any broadcast it gets, asks the activity's caldedorService to reload homepage
 * info for the user id stored in AppState.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sl.caldedor.AppState;

final class CenterRefreshReceiver extends BroadcastReceiver {
	
	final MyCenterMainActivity activity;

	CenterRefreshReceiver(MyCenterMainActivity activity){
		this.activity = activity;
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Needs caldedorService to be set already; CenterServiceConnection sets it, and the
		// intent's action is not checked.
		activity.caldedorService.startHomepageInfo(activity, activity,AppState.getUserId(activity));
	}
	

}
