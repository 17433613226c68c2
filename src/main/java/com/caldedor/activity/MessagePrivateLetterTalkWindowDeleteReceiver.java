/*
 * Removes deleted messages from the talk window's list when a broadcast arrives, then refreshes
 * the adapter. The "position" extra selects what goes: -1 targets the whole list, and any other
 * value targets one entry.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessagePrivateLetterTalkWindowDeleteReceiver extends
		BroadcastReceiver {
	MessagePrivateLetterTalkWindowDeleteReceiver(
			MessagePrivateLetterTalkWindowActivity activity) {
		this.activity = activity;
	}

	MessagePrivateLetterTalkWindowDeleteReceiver(
			MessagePrivateLetterTalkWindowActivity activity, byte b) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Bundle.getInt returns 0 when the key is missing, so an intent without "position" removes
		// the first entry; an index past the end makes List.remove throw
		// IndexOutOfBoundsException.
		int position = intent.getExtras().getInt("position");
		if (position == -1) {
			activity.messageList
					.removeAll(activity.messageList);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.messageList.remove(position);
			activity.adapter.notifyDataSetChanged();
		}
	}

	final MessagePrivateLetterTalkWindowActivity activity;
}
