/*
 * Stores the bound service on the report-deal activity and at once requests the report result with
 * the final flag set to true. Later refreshes come from the handler with false.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class ReportDealServiceConnection implements ServiceConnection {

    final ReportDealTalkintActivity activity;

    ReportDealServiceConnection(ReportDealTalkintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    	activity.services = ((ServiceBinder) service).getService();
        // reportId, reportType and AppState.selectedIndex are read at connection time, so they
        // must be set before binding.
        CaldedorServices.startReportResultInfo(
        		activity, 
        		activity,
				activity.reportId,
                AppState.selectedIndex, activity.reportType, true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    	activity.services = null;
    }

}
