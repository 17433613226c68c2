/*
 * Handler that, for each message, resets the activity's paging and then requests trade messages
 * for stallId and friendId.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;

final class SellTalkingHandler extends Handler {
	
	final MessageSellTalkingActivity activity;

	SellTalkingHandler(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.resetPaging();
		// ++ increments currentPage before the call, so the request uses the page after whatever
		// resetPaging left.
		activity.services.startTradeMsgByUser(activity, activity, activity.stallId, activity.friendId , ++activity.currentPage);
		super.handleMessage(msg);
	}

}
