/*
 * Keeps the trading screen's service reference in step with the binding, and once connected loads
 * the first page of messages for the screen's stallId and fId.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessageBuyTalkingServiceConnection implements ServiceConnection {
	final MessageBuyTalkingActivity activity;

	MessageBuyTalkingServiceConnection(final MessageBuyTalkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		this.activity.service = ((ServiceBinder) service).getService();
		// currentPage is incremented before it is passed, so the request names the page after the
		// current one.
		this.activity.service.startTradeMsgByUser(this.activity, this.activity, this.activity.stallId, this.activity.fId, ++this.activity.currentPage);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		this.activity.service = null;
	}
}
