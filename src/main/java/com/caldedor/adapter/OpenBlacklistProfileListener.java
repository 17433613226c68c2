/*
 * Opens the profile screen for the blocked user at a fixed row position, passing that user's
 * userId as the "byid" extra. The entry is read from the adapter's list when tapped.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.BlackUser;

final class OpenBlacklistProfileListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;

	final BlacklistAdapter adapter;

	OpenBlacklistProfileListener(BlacklistAdapter adapter,int opengp) {
		this.adapter = adapter;
		position = opengp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				BaiyouInformationActivity.class);
		intent.putExtra("byid", ((BlackUser)adapter.items.get(position))
				.userId);
		adapter.context.startActivity(intent);

	}

}
