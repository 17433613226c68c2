/*
 * Click handler for a SystemPropertyMessageAdapter avatar. It starts BaiyouInformationActivity
 * with the row's userId as the byid extra only when that id is positive. It is attached to rows
 * with a non-empty avatarUrl, and it reads the entry from adapter.items by position at click time.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.BaiyouInformationActivity;

final class OpenUserInfoListener implements View.OnClickListener {
    final SystemPropertyMessageAdapter adapter;

    private final int position;

    OpenUserInfoListener(SystemPropertyMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.items.get(position).userId > 0) {
            Intent intent = new Intent(adapter.context, BaiyouInformationActivity.class);
            intent.putExtra("byid", adapter.items.get(position).userId);
            adapter.context.startActivity(intent);
        }
    }

}
