/*
 * Opens the sender's profile for a message row, but only when that message's userId is above zero;
 * an id of zero or less makes the tap do nothing. The entry is read at click time using the
 * position captured at creation.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.NoticeMessage;

final class OpenProfileIfValidListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;

	final SystemMessageReportAdapter adapter;

	OpenProfileIfValidListener(SystemMessageReportAdapter adapter, int opengp) {
		this.adapter = adapter;
		position = opengp;
	}

	@Override
	public void onClick(View v) {
		if (((NoticeMessage) adapter.items.get(position)).userId > 0) {
			Intent intent = new Intent(adapter.context,
					BaiyouInformationActivity.class);
			intent.putExtra("byid", ((NoticeMessage) adapter.items.get(position)).userId);
			adapter.context.startActivity(intent);
		}
	}

}
