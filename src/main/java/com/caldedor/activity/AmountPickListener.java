package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

final class AmountPickListener implements AdapterView.OnItemClickListener {
	final WithdrawalsDetailActivity activity;
	private final ArrayList items;

	AmountPickListener(WithdrawalsDetailActivity withdrawalsDetailActivity, ArrayList itemsList) {
		activity = withdrawalsDetailActivity;
		items = itemsList;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row 5 clears the field and marks the screen for a typed amount. Any other row must hold
		// a numeric string, written back as an integer.
		if (position == 5) {
			activity.moneyEdit.setText("");
			WithdrawalsDetailActivity.markRegistered(activity);
		} else {
			int money = Integer.valueOf((String) items.get(position));
			activity.moneyEdit.setText(money + "");
		}
		activity.moneyPopup.dismiss();
	}
}
