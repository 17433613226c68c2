/*
 * Opens BaiyouInformationActivity for the sender of the chat message at a fixed position, passing
 * that message's userId as the "byid" extra.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.ChatMessage2;

final class LeftHeadClickListener implements View.OnClickListener {

	final MessageTalkingAdapter adapter;
	private final int position;
	
	LeftHeadClickListener(MessageTalkingAdapter messageTalkingAdapter, int position) {
		this.adapter = messageTalkingAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// 打开个人信息界面
		Intent myIntent = new Intent(adapter.context, BaiyouInformationActivity.class);
		// The message is read when the click happens, not when the listener is built, so position
		// must still be inside adapter.items at that time.
		myIntent.putExtra("byid", ((ChatMessage2) adapter.items.get(position)).userId);
		adapter.context.startActivity(myIntent);
	}

}
