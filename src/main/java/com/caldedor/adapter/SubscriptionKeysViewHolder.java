/*
 * Keeps the unread-count view and the button text view of one SubscriptionKeysAdapter row,
 * together with the adapter that built it.
 */
package com.caldedor.adapter;

import android.widget.TextView;

public final class SubscriptionKeysViewHolder {
    public TextView unreadView;
    public TextView actionButton;
    final SubscriptionKeysAdapter owner;
    public SubscriptionKeysViewHolder (SubscriptionKeysAdapter owner) {
        this.owner = owner;
    }
}
