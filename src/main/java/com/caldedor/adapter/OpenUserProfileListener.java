/*
 * Opens the profile screen for a message's user, passing userId as "byid" with no check. The
 * adapter attaches it only when the avatar address is empty and userId is above zero.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.NoticeMessage;

final class OpenUserProfileListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;

	final SystemMessageReportAdapter adapter;

	OpenUserProfileListener(SystemMessageReportAdapter adapter, int opengp) {
		this.adapter = adapter;
		position = opengp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				BaiyouInformationActivity.class);
		intent.putExtra("byid", ((NoticeMessage) adapter.items.get(position)).userId);
		adapter.context.startActivity(intent);

	}

}
