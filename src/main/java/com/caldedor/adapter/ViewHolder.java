/*
 * Holds one row's views for SystemNotifyAdapter: a container layout, an icon, three text views and
 * a type layout. All of them stay null until a caller assigns them. It also keeps a reference to
 * the owning adapter.
 */
package com.caldedor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
    LinearLayout container;
    ImageView icon;
    TextView title;
    TextView subtitle;
    TextView value;
    RelativeLayout typeLayout;

    final SystemNotifyAdapter adapter;

    ViewHolder(SystemNotifyAdapter adapter) {
        this.adapter = adapter;
        container = null;
        icon = null;
        title = null;
        subtitle = null;
        value = null;
        typeLayout = null;
    }

    /** @synthetic */
    ViewHolder(SystemNotifyAdapter adapter, byte byte0) {
        this(adapter);
    }
}
