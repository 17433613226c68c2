/*
 * Opens BaiyouInformationActivity for the user of the message at a fixed position in a right-side
 * chat row, passing its userId as the "byid" extra.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.ChatMessage2;

final class RightHeadClickListener implements View.OnClickListener {

	final MessageTalkingAdapter adapter;
	private final int position;
	
	RightHeadClickListener(MessageTalkingAdapter messageTalkingAdapter, int position) {
		this.adapter = messageTalkingAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		Intent myIntent = new Intent(adapter.context, BaiyouInformationActivity.class);
		// The message is looked up at click time, so the position must still be valid in
		// adapter.items when the click happens.
		myIntent.putExtra("byid", ((ChatMessage2) adapter.items.get(position)).userId);
		adapter.context.startActivity(myIntent);
	}

}
