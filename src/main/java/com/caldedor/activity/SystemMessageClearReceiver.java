/*
 * Receiver that empties the system message list, redraws the adapter and reloads page 1 for the
 * activity's typeId.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SystemMessageClearReceiver extends BroadcastReceiver {
	
	final MessageSystemMessageCommentAndCreditActivity activity;

	SystemMessageClearReceiver(MessageSystemMessageCommentAndCreditActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		activity. items.removeAll(activity. items);
		activity.adapter.notifyDataSetChanged();
		// Asks for page 1 with true. currentPage and startPage are left as they are.
		activity.services.startSystemMsgList(activity, activity, 1, activity.typeId, true);
	}

}
