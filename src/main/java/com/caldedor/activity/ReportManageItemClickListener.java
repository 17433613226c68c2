/*
 * Opens the report detail screen for a tapped list row, passing that row's reportId and reportType
 * as intent extras.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.ReportItem;

final class ReportManageItemClickListener implements AdapterView.OnItemClickListener {

    final ReportManageActivity activity;

    ReportManageItemClickListener(ReportManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity,
        		ReportDealTalkintActivity.class);
        // Each extra reads the adapter item at the tapped position, so the adapter's items must be
        // ReportItem instances or the cast throws.
        intent.putExtra("reportId", ((ReportItem) activity.adapter
                .getItem(position)).reportId);
        intent.putExtra("reportType", ((ReportItem) activity.adapter
                .getItem(position)).reportType);
        activity.startActivity(intent);
    }

}
