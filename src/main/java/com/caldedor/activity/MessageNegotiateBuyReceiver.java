/*
 * Reloads the buy-side negotiation list whenever a broadcast arrives, without reading the intent's
 * contents.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageNegotiateBuyReceiver extends BroadcastReceiver {
	MessageNegotiateBuyReceiver(MessageNegotiateBuyActivity activity){
		this.activity = activity;
	}

	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessageNegotiateBuyReceiver(MessageNegotiateBuyActivity activity, byte b){
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.resetPaging();
		// resetPaging runs first; the pre-increment then advances currentPage before the call, so
		// the page requested is the new value.
		activity.service.startTradeMsgById(activity, activity,
				activity.infoId, ++activity.currentPage, false);
	}

	final MessageNegotiateBuyActivity activity;

}
