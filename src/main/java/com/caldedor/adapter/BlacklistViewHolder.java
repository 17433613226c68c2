/*
 * Caches the four child views of one blacklist row so getView can refill them without searching
 * the layout again.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class BlacklistViewHolder {

	final BlacklistAdapter adapter;
	ImageView headPhoto = null;
	TextView nameView = null;
	TextView contentView = null;
	TextView dateView = null;

	private BlacklistViewHolder(BlacklistAdapter adapter) {
		this.adapter = adapter;
	}

	BlacklistViewHolder(BlacklistAdapter adapter, byte unused) {
		this(adapter);
	}
}
