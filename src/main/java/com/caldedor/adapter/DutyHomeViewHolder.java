/*
 * Holds one home duty row's TextViews so recycled rows skip repeated view lookups.
 */
package com.caldedor.adapter;

import android.widget.TextView;

final class DutyHomeViewHolder {
	TextView moneyView;
	TextView nameView;
	TextView stateView;
	final DutyHomeAdapter adapter;

	DutyHomeViewHolder(DutyHomeAdapter adapter) {
		this.adapter = adapter;
	}
}
