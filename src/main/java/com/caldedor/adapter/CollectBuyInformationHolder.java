/*
 * Caches the five text views of one collected-buy row so the adapter can refill them without
 * repeated findViewById lookups. It also keeps the adapter that created it.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 购买
 */
final class CollectBuyInformationHolder {

    TextView nameView = null;
    TextView descriptionView = null;
    TextView priceView = null;
    TextView useTimeView = null;
    TextView locationView = null;
    final CollectBuyInformationAdapter adapter;

    private CollectBuyInformationHolder(CollectBuyInformationAdapter adapter) {
        this.adapter = adapter;
    }

    CollectBuyInformationHolder(CollectBuyInformationAdapter adapter, byte ignored) {
        this(adapter);
    }
}
