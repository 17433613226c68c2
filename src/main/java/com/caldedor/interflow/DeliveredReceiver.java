/*
 * Forwards every broadcast on the delivery action registered by SmsSender to its callback as
 * DELIVERY_REPORT, tagged with the sender's current phoneNumber, without inspecting the intent.
 */
package com.caldedor.interflow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DeliveredReceiver extends BroadcastReceiver {
	
	final SmsSender owner;
	
	DeliveredReceiver(SmsSender sender) {
		super();
		this.owner = sender;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.callback.onSendResult(SmsSender.DELIVERY_REPORT, owner.phoneNumber);
	}
}
