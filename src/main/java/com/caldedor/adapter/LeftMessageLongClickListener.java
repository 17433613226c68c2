/*
 * On a long press of another party's message, starts MessageTalkingMessageOperateDialogActivity.
 * Its extras carry the message's content, id and position plus the adapter's conversation
 * settings.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.MessageTalkingMessageOperateDialogActivity;
import com.caldedor.model.ChatMessage2;

final class LeftMessageLongClickListener implements View.OnLongClickListener {

	final MessageTalkingAdapter adapter;
	private final int position;
	
	LeftMessageLongClickListener(MessageTalkingAdapter messageTalkingAdapter, int position) {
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
		// The "evaluate" extra is added only when the adapter's flag is true, so the receiving
		// activity finds it absent otherwise rather than set to 0.
		if (adapter.evaluate)
		    myIntent.putExtra("evaluate", 1);
		myIntent.putExtra("position", position);
		adapter.context.startActivity(myIntent);

		// Returning false reports the long click as not consumed.
		return false;
	}

}
