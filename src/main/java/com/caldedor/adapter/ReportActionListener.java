/*
 * Click handler that ReportMessageAdapter attaches to a row's remark layout. It passes the row's
 * stallId, read from the adapter's list at click time, to UiHelper.openInformationDetails.
 */
package com.caldedor.adapter;

import android.view.View;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;

final class ReportActionListener implements View.OnClickListener {
    final ReportMessageAdapter adapter;

    private final int position;

    ReportActionListener(ReportMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        AppState.getUserId(adapter.context);
        UiHelper.openInformationDetails(adapter.context, adapter.items.get(position).stallId);
    }

}
