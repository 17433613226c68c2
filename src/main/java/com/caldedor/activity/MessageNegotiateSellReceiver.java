/*
 * Reloads the sell-side negotiation list for goodsId whenever a broadcast arrives, without reading
 * the intent's contents.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageNegotiateSellReceiver extends BroadcastReceiver {
	MessageNegotiateSellReceiver(MessageNegotiateSellActivity activity){
		this.activity = activity;
	}

	/**
	 * The byte parameter is unused; this only delegates to the one-argument constructor.
	 */
	MessageNegotiateSellReceiver(MessageNegotiateSellActivity activity, byte b){
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.resetPaging();
		// The pre-increment advances currentPage after resetPaging and before the call; the new
		// value is the page requested.
		activity.services.startTradeMsgById(activity, activity,
				activity.goodsId, ++activity.currentPage, false);
	}

	final MessageNegotiateSellActivity activity;

}
