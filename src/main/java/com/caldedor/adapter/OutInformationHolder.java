/*
 * Caches the five text views of one out-information row, filled once by OutInformationAdapter and
 * reused through the row's tag. The byte constructor argument only selects the package-visible
 * constructor.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 拍卖
 */
final class OutInformationHolder {

    TextView nameView = null;

    TextView priceView = null;
    TextView dealNumView = null;
    TextView pageNumView = null;
    TextView saveTimeView = null;
    final OutInformationAdapter adapter;

    private OutInformationHolder(OutInformationAdapter adapter) {
        this.adapter = adapter;
    }

    OutInformationHolder(OutInformationAdapter adapter, byte ignored) {
        this(adapter);
    }
}
