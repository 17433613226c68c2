/*
 * On a long press of a right-side chat message, opens CircleMessageTalkingMessageOperateDialog
 * with the same extras as the left-side listener plus "me" set to 2, and without checking the
 * logged-in user.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.CircleMessageTalkingMessageOperateDialog;
import com.caldedor.model.ChatMessage2;

final class RightMessageLongClickListener2 implements View.OnLongClickListener {
	private final int position;
	
	final CircleMessageTalkingAdapter adapter;

	RightMessageLongClickListener2(CircleMessageTalkingAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final boolean onLongClick(View v) {
		Intent intent = new Intent(this.adapter.context, CircleMessageTalkingMessageOperateDialog.class);
		intent.putExtra("content", ((ChatMessage2) this.adapter.items.get(position)).content);
		intent.putExtra("tId", this.adapter.userId);
		intent.putExtra("isAllDel", this.adapter.allDel);
		intent.putExtra("msgId", ((ChatMessage2) this.adapter.items.get(position)).msgId);
		intent.putExtra("sysMsgType", this.adapter.sysMsgType);
		intent.putExtra("type", this.adapter.type);
		intent.putExtra("stallId", this.adapter.stallId);
		// "evaluate" is put only when the adapter flag is true, so a receiver sees no such key
		// otherwise.
		if (this.adapter.evaluate) {
			intent.putExtra("evaluate", 1);
		}
		intent.putExtra("me", 2);
		intent.putExtra("position", position);
		this.adapter.context.startActivity(intent);
		// Returning false reports the long click as not consumed, even after the dialog has been
		// started.
		return false;
	}

}
