/*
 * Opens the buy-side conversation for a tapped row: the row's not-read marker is hidden at once,
 * then MessageBuyTalkingActivity is started with the negotiate info, its level as "stallId" and
 * the row's status as "fId".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sl.caldedor.R;

final class MessageNegotiateBuyItemClickListener implements AdapterView.OnItemClickListener {
	MessageNegotiateBuyItemClickListener(MessageNegotiateBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View negotiateNotReadView = view
				.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read);
		negotiateNotReadView.setVisibility(View.GONE);
		Intent intent = new Intent(activity, MessageBuyTalkingActivity.class);
		intent.putExtra("info", activity.negotiateInfo);
		intent.putExtra("stallId", activity.negotiateInfo.level);
		// position indexes dataList directly, so adapter positions must line up one-to-one with
		// that list.
		intent.putExtra("fId", activity.dataList.get(position).status);
		activity.startActivity(intent);
	}

	final MessageNegotiateBuyActivity activity;
}
