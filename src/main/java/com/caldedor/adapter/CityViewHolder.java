/*
 * Caches the section header layout, header text and city name views of one city row as its tag;
 * the byte constructor ignores its argument and delegates to the private one.
 */
package com.caldedor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CityViewHolder {
    public LinearLayout sectionLayout;
    public TextView sectionText;
    public TextView cityNameText;

    final CityListAdapter adapter;

    private CityViewHolder(CityListAdapter adapter) {
        this.adapter = adapter;
    }

    CityViewHolder(CityListAdapter adapter, byte unused) {
        this(adapter);
    }
}
