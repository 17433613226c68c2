/*
 * On any broadcast, empties the report list and reloads page 1 with the activity's current type
 * and status filters. The intent's contents are ignored.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldedor.services.CaldedorServices;

final class ReportManageReceiver extends BroadcastReceiver {

    final ReportManageActivity activity;

    ReportManageReceiver(ReportManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.clearList();
        CaldedorServices.startReportList(
        		activity, 
        		activity,
        		activity.type, 
        		activity.status, 1);
    }
}
