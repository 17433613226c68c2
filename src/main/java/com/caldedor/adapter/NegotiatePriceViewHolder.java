/*
 * Caches the six text views of one negotiation row so getView can refill them without new lookups.
 * All start null and are assigned by the adapter right after inflation.
 */
package com.caldedor.adapter;

import android.widget.TextView;

final class NegotiatePriceViewHolder {

	final NegotiatePriceAdapter adapter;
	TextView unreadView;
	TextView titleView;
	TextView detailView;
	TextView typeView;
	TextView provinceView;
	TextView priceView;

	private NegotiatePriceViewHolder(NegotiatePriceAdapter adapter) {
		this.adapter = adapter;
		unreadView = null;
		titleView = null;
		detailView = null;
		typeView = null;
		priceView = null;
		provinceView = null;
	}

	NegotiatePriceViewHolder(NegotiatePriceAdapter adapter, byte unused) {
		this(adapter);
	}
}
