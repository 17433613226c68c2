/*
 * Opens the private conversation screen for a system-message row, passing the message's userId as
 * "tId" and its nickname as "name". The position is fixed when the listener is built, and the
 * entry is looked up in the adapter's list only when tapped.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.MessagePrivateLetterTalkWindowActivity;
import com.caldedor.model.NoticeMessage;

final class OpenPrivateTalkListener implements View.OnClickListener {

	/**
	 * position
	 */
	private final int position;

	final SystemMessageReportAdapter adapter;

	OpenPrivateTalkListener(SystemMessageReportAdapter adapter, int opengp) {
		this.adapter = adapter;
		position = opengp;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				MessagePrivateLetterTalkWindowActivity.class);
		intent.putExtra("tId", ((NoticeMessage) adapter.items.get(position)).userId);
		intent.putExtra("name",  ((NoticeMessage) adapter.items.get(position)).nickname);
		adapter.context.startActivity(intent);
	}

}
