/*
 * On a long press of a right-side chat message, starts MessageTalkingMessageOperateDialogActivity
 * with the message's content, id and position and the adapter's conversation settings. It builds
 * the same extras as the left-side listener, plus "me" set to 2.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.MessageTalkingMessageOperateDialogActivity;
import com.caldedor.model.ChatMessage2;

final class RightMessageLongClickListener implements View.OnLongClickListener {

	final MessageTalkingAdapter adapter;
	private final int position;
	
	RightMessageLongClickListener(MessageTalkingAdapter messageTalkingAdapter, int position) {
		this.adapter = messageTalkingAdapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {

		Intent myIntent = new Intent(adapter.context, MessageTalkingMessageOperateDialogActivity.class);

		myIntent.putExtra("content", ((ChatMessage2) adapter.items.get(position)).content);
		myIntent.putExtra("tId", adapter.talkerId);
		myIntent.putExtra("isAllDel", adapter.allDel);
		myIntent.putExtra("msgId", ((ChatMessage2) adapter.items.get(position)).msgId);
		myIntent.putExtra("sysMsgType", adapter.sysMsgType);
		myIntent.putExtra("type", adapter.messageType);
		myIntent.putExtra("stallId", adapter.stallId);
		// "evaluate" is put only when the flag is set, so otherwise it is absent rather than 0.
		if (adapter.evaluate)
		    myIntent.putExtra("evaluate", 1);
		myIntent.putExtra("me", 2);
		myIntent.putExtra("position", position);
		adapter.context.startActivity(myIntent);

		// Returning false marks the long click as not consumed.
		return false;
	}

}
