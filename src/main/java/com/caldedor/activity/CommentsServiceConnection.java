/*
 * Connects the comments screen to the app service. On binding, it saves the service on the
 * activity and requests the evaluation list for the current page, comment type and info id; on
 * disconnect, it clears the reference to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CommentsServiceConnection implements ServiceConnection {

	final InformationCommtsActivity activity;
	
	CommentsServiceConnection(InformationCommtsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		activity.services.startEvaluationList(activity, 
				activity,
				activity.currentPage, 
				activity.commentType, 
				activity.infoId);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}

}
