/*
 * Holds the six text views of one property-detail row. They are public so PropertyDetailAdapter
 * can fill them once and reuse them through the row's tag.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 财产明细
 */
public final class PropertyDetailHolder {

	public TextView dateView        = null;
	public TextView timeView        = null;
	public TextView goldView        = null;
	public TextView incomeView      = null;
	public TextView tradeStateView  = null;
	public TextView stateView       = null;
	final PropertyDetailAdapter adapter;

	public PropertyDetailHolder(PropertyDetailAdapter adapter) {
		this.adapter = adapter;
	}

}
