/*
 * Click handler for a ReportMessageAdapter row's action area. It starts ReportDealTalkintActivity
 * with the row's reportId and a flipped reportType. A stored type of 1 is sent as 2, and any other
 * value, such as 2 or 0, is sent as 1.
 */
package com.caldedor.adapter;

import android.content.Intent;
import android.view.View;

import com.caldedor.activity.ReportDealTalkintActivity;

final class ReportDealListener implements View.OnClickListener {
    final ReportMessageAdapter adapter;

    private final int position;

    ReportDealListener(ReportMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context, ReportDealTalkintActivity.class);
        intent.putExtra("reportId", adapter.items.get(position).reportId);
        intent.putExtra("reportType", adapter.items.get(position).reportType == 1 ? 2 : 1);
        adapter.context.startActivity(intent);
    }

}
