/*
 * View holder for one subscription key row, stored as the row's tag by SubscriptionKeyAdapter.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * @desc 订阅标签列表条目的视图持有者。
 */
public final class SubscriptionKeyHolder {
	final SubscriptionKeyAdapter mInfoHomeAdapter;

	/**
	 * The one text view the adapter shows, hides and fills with the key.
	 */
	public TextView keyButton;

	public SubscriptionKeyHolder(SubscriptionKeyAdapter homeAdapter) {
		mInfoHomeAdapter = homeAdapter;
	}

}
