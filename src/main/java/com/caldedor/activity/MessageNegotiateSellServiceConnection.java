/*
 * Stores the bound service and loads the first page of negotiation messages for goodsId, passing
 * true where the scroll listener passes false; on disconnect the reference is set to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessageNegotiateSellServiceConnection implements ServiceConnection{
	MessageNegotiateSellServiceConnection(MessageNegotiateSellActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		// currentPage is advanced before the call, and that new value is the page requested.
		activity.services.startTradeMsgById(activity, activity, activity.goodsId,
				++activity.currentPage, true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}

	final MessageNegotiateSellActivity activity;

}
