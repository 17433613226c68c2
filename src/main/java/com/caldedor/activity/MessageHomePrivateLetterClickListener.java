/*
 * Opens the private-letter conversation for a tapped row, passing the entry's stock as "tId" and
 * its imageUrl as "name". The row's unread marker is hidden just before the launch.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.ProductInfo;
import com.sl.caldedor.R;

final class MessageHomePrivateLetterClickListener implements AdapterView.OnItemClickListener {
	final MessageHomeActivity activity;

	MessageHomePrivateLetterClickListener(final MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		this.activity.privateSearchIntent = new Intent(this.activity, MessagePrivateLetterTalkWindowActivity.class);
		this.activity.privateSearchIntent.putExtra("tId", ((ProductInfo) this.activity.privateMessages.get(position)).stock);
		this.activity.privateSearchIntent.putExtra("name", ((ProductInfo) this.activity.privateMessages.get(position)).imageUrl);
		// Changes only the tapped row's view; the underlying list entry is not updated here.
		view.findViewById(R.id.message_home_all_negotiate_price_list_item_not_read).setVisibility(View.GONE);
		this.activity.startActivity(this.activity.privateSearchIntent);
	}
}
