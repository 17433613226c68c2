package com.caldedor.adapter;

import android.widget.TextView;

/**
 * Caches the five text views of one collected-item row, and is stored as the row's tag.
 */
final class CollectSellViewHolder {
	TextView nameText;
	TextView descriptionText;
	TextView priceText;
	TextView usefulTimeText;
	TextView locationNameText;

	final CollectSellInformationAdapter adapter;

	private CollectSellViewHolder(CollectSellInformationAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored.
	 */
	CollectSellViewHolder(CollectSellInformationAdapter adapter, byte unused) {
		this(adapter);
	}
}
