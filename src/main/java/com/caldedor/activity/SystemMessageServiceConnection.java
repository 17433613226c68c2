/*
 * Binds MessageSystemMessageCommentAndCreditActivity to the service and requests the first system
 * message page for typeId. On disconnect it clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class SystemMessageServiceConnection implements ServiceConnection {
	
	final MessageSystemMessageCommentAndCreditActivity activity;

	
	SystemMessageServiceConnection(MessageSystemMessageCommentAndCreditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.services = ((ServiceBinder)arg1).getService();
		// Pre-increments currentPage, so the first request is for the page after its starting
		// value, with true as the last flag.
		activity.services.startSystemMsgList(activity, activity, ++activity.currentPage, activity.typeId,true);
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.services = null;
		
	}
	

}
