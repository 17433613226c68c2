/*
 * Stores the service on the message manager screen once bound, then immediately asks it for index
 * info for the user id read from AppState, passing the activity as both of the first two
 * arguments.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class MessageManagerServiceConnection implements ServiceConnection {
	MessageManagerServiceConnection(MessageManagerActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder binder) {
		activity.service = ((ServiceBinder) binder).getService();
		activity.service.startIndexInfo(activity, activity, AppState.getUserId(activity));
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		
	}

	
	final MessageManagerActivity activity;

	
}
