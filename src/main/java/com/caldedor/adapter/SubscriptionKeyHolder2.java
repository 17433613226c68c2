/*
 * Holds the title text and choose image of one subscription key row, reused through the row's tag
 * by SubscriptionKeyAdapter2.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class SubscriptionKeyHolder2 {

    public TextView  titleView  = null;
    public ImageView chooseView = null;
    final SubscriptionKeyAdapter2 adapter;

    public SubscriptionKeyHolder2(SubscriptionKeyAdapter2 adapter) {
        this.adapter = adapter;
    }

}
