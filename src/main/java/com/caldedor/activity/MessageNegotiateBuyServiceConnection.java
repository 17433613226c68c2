/*
 * Stores the bound service and loads the first page of negotiation messages for infoId, passing
 * true where the scroll listener and receiver pass false; on disconnect the reference is set to
 * null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessageNegotiateBuyServiceConnection implements ServiceConnection {
	MessageNegotiateBuyServiceConnection(MessageNegotiateBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = ((ServiceBinder) service).getService();
		// currentPage is advanced before the call, and the advanced value is the page asked for.
		activity.service.startTradeMsgById(activity, activity, activity.infoId,
				++activity.currentPage, true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.service = null;
	}

	final MessageNegotiateBuyActivity activity;

}
