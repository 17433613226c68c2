/*
 * Opens the sell-side conversation for a tapped row. The row's not-read marker is hidden and a
 * "caldedor.cyh.message" broadcast with "type" 1 is sent, then MessageSellTalkingActivity starts
 * with the info's level as "stallId" and the row's status as "fId".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sl.caldedor.R;

final class MessageNegotiateSellItemClickListener implements
		AdapterView.OnItemClickListener {
	MessageNegotiateSellItemClickListener(
			MessageNegotiateSellActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		View interflowView = view
				.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read);
		interflowView.setVisibility(View.GONE);
		Intent broadIntent = new Intent("caldedor.cyh.message");
		broadIntent.putExtra("type", 1);
		activity.sendBroadcast(broadIntent);

		Intent intent = new Intent(activity, MessageSellTalkingActivity.class);
		intent.putExtra("stallId", activity.info.level);
		// position indexes dataList directly, so adapter positions must match that list's indexes.
		intent.putExtra("fId", activity.dataList.get(position).status);
		activity.startActivity(intent);
	}

	final MessageNegotiateSellActivity activity;
}
