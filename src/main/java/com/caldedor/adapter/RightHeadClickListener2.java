/*
 * Opens BaiyouInformationActivity for the author of a right-side chat message, passing its userId
 * as the "byid" extra, with no check against the logged-in user.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.ChatMessage2;

final class RightHeadClickListener2 implements View.OnClickListener {
	private final int position;
	final CircleMessageTalkingAdapter adapter;

	RightHeadClickListener2(CircleMessageTalkingAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, BaiyouInformationActivity.class);
		intent.putExtra("byid", ((ChatMessage2) this.adapter.items.get(position)).userId);
		this.adapter.context.startActivity(intent);
	}
}
