/*
 * Opens BaiyouInformationActivity with the "byid" extra set to the userId of the NoticeMessage at
 * the bound position. SystemNotifyAdapter attaches it to the icons of messages with no avatar and
 * a positive userId.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.NoticeMessage;

final class NotifyUserClickListener implements View.OnClickListener {

	final SystemNotifyAdapter adapter;
	private final int position;

	NotifyUserClickListener(SystemNotifyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(adapter.context,
				BaiyouInformationActivity.class);
		intent.putExtra("byid",
				((NoticeMessage) adapter.items.get(position)).userId);
		adapter.context.startActivity(intent);
	}

}
