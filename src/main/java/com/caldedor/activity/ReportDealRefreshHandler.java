/*
 * Reloads the result for the current report each time a message arrives, using the shared selected
 * index. It differs from the first load made on connection only in passing false as the final
 * flag.
 */
package com.caldedor.activity;

import android.os.Handler;
import android.os.Message;

import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.AppState;

final class ReportDealRefreshHandler extends Handler {

    final ReportDealTalkintActivity activity;

    ReportDealRefreshHandler(ReportDealTalkintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        CaldedorServices.startReportResultInfo(
        		activity, 
        		activity,
				activity.reportId, AppState.selectedIndex,
				activity.reportType, false);
        super.handleMessage(msg);
    }

}
