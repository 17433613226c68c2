/*
 * Caches the six views of one charity list row as the row's tag; the byte constructor ignores its
 * argument and delegates to the private one, which records the owning adapter.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CharityViewHolder {
	TextView nameText;
	TextView detailText;
	TextView warnText;
	TextView moneyNumText;
	TextView peopleNumText;
	ImageView headImage;

	final CharityViewAdapter adapter;

	private CharityViewHolder(CharityViewAdapter adapter) {
		this.adapter = adapter;
	}

	CharityViewHolder(CharityViewAdapter adapter, byte unused) {
		this(adapter);
	}
}
