/*
 * Binds MessageSellTalkingActivity to the service and requests the first page of trade messages
 * for stallId and friendId. On disconnect it clears services.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class SellTalkingServiceConnection implements ServiceConnection {
	
	final MessageSellTalkingActivity activity;

	SellTalkingServiceConnection(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.services = ((ServiceBinder)arg1).getService();
		// The call goes through the static CaldedorServices method, not the stored instance. The
		// pre-increment means the request is for currentPage + 1, as in SellTalkingHandler.
		CaldedorServices.startTradeMsgByUser(activity, activity, activity.stallId, activity.friendId,++activity.currentPage);
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		activity.services = null;
	}

}
