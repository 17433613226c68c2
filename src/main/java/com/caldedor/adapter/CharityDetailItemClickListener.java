/*
 * Handles a tap on a participant's head image in the charity detail grid, applying the same
 * one-element offset as CharityDetailGridAdapter.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;
import com.caldedor.model.CharityItem;
import com.sl.caldedor.AppState;

final class CharityDetailItemClickListener implements View.OnClickListener {

	final CharityDetailGridAdapter adapter;
	private final int position;

	CharityDetailItemClickListener(CharityDetailGridAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View v) {
		// Tapping the current user's own entry does nothing; any other id is passed as the "byid"
		// extra to BaiyouInformationActivity.
		if (AppState.getUserId(this.adapter.context) == ((CharityItem) this.adapter.items.get(position + 1)).id)
			return;
		Intent intent = new Intent(this.adapter.context, BaiyouInformationActivity.class);
		intent.putExtra("byid", ((CharityItem) this.adapter.items.get(position + 1)).id);
		this.adapter.context.startActivity(intent);
	}
}
