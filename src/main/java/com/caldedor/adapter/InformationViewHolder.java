/*
 * Caches five text views of one row built by MyPublishAdapter, along with that adapter. The byte
 * constructor argument is ignored and only delegates to the private constructor.
 */
package com.caldedor.adapter;

import android.widget.TextView;

final class InformationViewHolder {
	
    TextView nameView = null;
    TextView descriptionView = null;
    TextView priceView = null;
    TextView useTimeView = null;
    TextView locationView = null;
    final MyPublishAdapter adapter;

    private InformationViewHolder(MyPublishAdapter adapter) {
        this.adapter = adapter;
    }

    InformationViewHolder(MyPublishAdapter adapter, byte ignored) {
        this(adapter);
    }
}
