/*
 * On a long press of a left-side chat message, opens CircleMessageTalkingMessageOperateDialog with
 * the message content, the message id and the adapter's option fields as extras.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.CircleMessageTalkingMessageOperateDialog;
import com.caldedor.model.ChatMessage2;
import com.sl.caldedor.AppState;

final class LeftMessageLongClickListener2 implements View.OnLongClickListener {
	private final int position;
	
	final CircleMessageTalkingAdapter adapter;

	LeftMessageLongClickListener2(CircleMessageTalkingAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final boolean onLongClick(View v) {
	    // Proceeds only when the adapter's userId equals the logged-in user from AppState;
	    // otherwise nothing opens.
	    if (adapter.userId != AppState.getUserId(adapter.context)) { 
	    	return false; 
	    }
	    
		Intent intent = new Intent(this.adapter.context, CircleMessageTalkingMessageOperateDialog.class);
		intent.putExtra("content", ((ChatMessage2) this.adapter.items.get(position)).content);
		intent.putExtra("tId", this.adapter.userId);
		intent.putExtra("isAllDel", this.adapter.allDel);
		intent.putExtra("msgId", ((ChatMessage2) this.adapter.items.get(position)).msgId);
		intent.putExtra("sysMsgType", this.adapter.sysMsgType);
		intent.putExtra("type", this.adapter.type);
		intent.putExtra("stallId", this.adapter.stallId);
		// The "evaluate" extra is added only when the flag is true, so when it is false the key is
		// absent rather than 0.
		if (this.adapter.evaluate) {
			intent.putExtra("evaluate", 1);
		}
		intent.putExtra("position", position);
		this.adapter.context.startActivity(intent);
		// Both paths return false, so the long click is reported to the view as not consumed.
		return false;
	}

}
