/*
 * Caches the head image and name views of one charity detail grid cell as the cell's tag; the byte
 * constructor ignores its argument and delegates to the private one.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CharityDetailViewHolder {

	final CharityDetailGridAdapter adapter;
	TextView nameText;
	ImageView headImage;

	private CharityDetailViewHolder(CharityDetailGridAdapter adapter) {
		this.adapter = adapter;
	}

	CharityDetailViewHolder(CharityDetailGridAdapter adapter, byte unused) {
		this(adapter);
	}
}
