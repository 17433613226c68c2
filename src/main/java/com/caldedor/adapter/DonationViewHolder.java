/*
 * Holds the four text views of one donation row. They are public so DonationAdapter can fill them
 * once and reuse them through the row's tag.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 捐赠
 */

public final class DonationViewHolder {

    public TextView nameView = null;
    public TextView moneyView = null;
    public TextView numberView = null;
    public TextView dateView = null;
    final DonationAdapter adapter;

    public DonationViewHolder(DonationAdapter adapter) {
        this.adapter = adapter;
    }

}
