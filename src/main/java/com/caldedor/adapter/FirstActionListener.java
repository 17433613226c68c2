/*
 * Click handler for a SystemNotifyAdapter row. On click it reads the row's item from the adapter's
 * list and passes its stallId, with the adapter's context, to UiHelper.openInformationDetails.
 */
package com.caldedor.adapter;

import android.view.View;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;

final class FirstActionListener implements View.OnClickListener {
    final SystemNotifyAdapter adapter;

    private final int position;

    FirstActionListener(SystemNotifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppState.getUserId(adapter.context);
        UiHelper.openInformationDetails(adapter.context, adapter.items.get(position).stallId);
    }

}
