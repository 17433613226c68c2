package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;

/**
 * Opens the profile screen of the user whose id the row passed in (the sender, not a position).
 */
final class HeadPhotoClickListener implements View.OnClickListener {

	final MessageTalkingAdapter2 adapter;
	private final int userId;

	HeadPhotoClickListener(MessageTalkingAdapter2 messageTalkingAdapter2, int userId) {
		this.adapter = messageTalkingAdapter2;
		this.userId = userId;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(adapter.context, BaiyouInformationActivity.class);
		myIntent.putExtra("byid", userId);
		adapter.context.startActivity(myIntent);
	}

}
