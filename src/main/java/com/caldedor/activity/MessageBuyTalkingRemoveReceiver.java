/*
 * Removes trade messages from the trading screen's list when a broadcast arrives, then refreshes
 * the adapter.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageBuyTalkingRemoveReceiver extends BroadcastReceiver {
	final MessageBuyTalkingActivity activity;

	MessageBuyTalkingRemoveReceiver(final MessageBuyTalkingActivity activity) {
		this.activity = activity;
	}

	MessageBuyTalkingRemoveReceiver(final MessageBuyTalkingActivity activity, final byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Bundle.getInt yields 0 when "position" is absent, which would remove the first message.
		int position = intent.getExtras().getInt("position");
		// A position of -1 clears the whole list; any other value removes only the entry at that
		// index.
		if (position == -1) {
			this.activity.messageList.removeAll(this.activity.messageList);
			this.activity.adapter.notifyDataSetChanged();
		} else {
			this.activity.messageList.remove(position);
			this.activity.adapter.notifyDataSetChanged();
		}
	}
}
