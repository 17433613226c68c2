/*
 * Click handler for a SystemNotifyAdapter row. It opens BaiyouInformationActivity with the row's
 * userId as the byid extra, and does nothing when that id is zero or negative. The position is
 * fixed when the row is bound but resolved against adapter.items only at click time.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;

final class OpenInformationListener implements View.OnClickListener {
	
    final SystemNotifyAdapter adapter;
    private final int position;

    OpenInformationListener(SystemNotifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view) {
        if (adapter.items.get(position).userId > 0) {
            Intent intent = new Intent(adapter.context, BaiyouInformationActivity.class);
            intent.putExtra("byid", adapter.items.get(position).userId);
            adapter.context.startActivity(intent);
        }
    }
}
