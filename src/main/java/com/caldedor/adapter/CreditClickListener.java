/*
 * Opens BaiyouInformationActivity with the "byid" extra set to the userId of the NoticeMessage at
 * the bound position. SystemCommentAdapter attaches it to head photos that show an avatar image.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.NoticeMessage;

final class CreditClickListener implements View.OnClickListener {

	final SystemCommentAdapter adapter;
	private final int position;

	CreditClickListener(SystemCommentAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// The userId is checked when the click happens; zero or negative means the click does
		// nothing.
		if (((NoticeMessage) adapter.items.get(position)).userId > 0) {
			Intent intent = new Intent(adapter.context,
					BaiyouInformationActivity.class);
			intent.putExtra("byid",
					((NoticeMessage) adapter.items.get(position)).userId);
			adapter.context.startActivity(intent);
		}
	}

}
