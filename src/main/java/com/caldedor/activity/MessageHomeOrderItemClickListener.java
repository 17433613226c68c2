/*
 * Opens the negotiation screen for a tapped trade message. The sell screen is chosen when the
 * entry's score equals the stored user id, and the buy screen otherwise.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.AccountInfo;
import com.sl.caldedor.AppState;

import java.io.Serializable;

final class MessageHomeOrderItemClickListener implements AdapterView.OnItemClickListener {
	final MessageHomeActivity activity;

	MessageHomeOrderItemClickListener(final MessageHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		if (((AccountInfo) this.activity.tradeMessages.get(position)).score == AppState.getUserId(this.activity)) {
			this.activity.privateSearchIntent = new Intent(this.activity, MessageNegotiateSellActivity.class);
		} else {
			this.activity.privateSearchIntent = new Intent(this.activity, MessageNegotiateBuyActivity.class);
		}
		// The cast requires the entry to implement Serializable; otherwise the click throws
		// ClassCastException. The whole entry travels under "info".
		this.activity.privateSearchIntent.putExtra("info", (Serializable) this.activity.tradeMessages.get(position));
		this.activity.startActivity(this.activity.privateSearchIntent);
	}
}
