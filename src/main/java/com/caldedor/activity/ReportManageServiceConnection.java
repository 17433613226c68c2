/*
 * Stores the bound service on the report list activity and, once connected, requests the page
 * after currentPage. The reference is cleared when the connection drops.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.CaldedorServices;
import com.caldedor.services.ServiceBinder;

final class ReportManageServiceConnection implements ServiceConnection {

    final ReportManageActivity activity;

    ReportManageServiceConnection(ReportManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
                // The pre-increment advances currentPage before the call, so a currentPage of 0
                // requests page 1 and leaves currentPage at 1.
                CaldedorServices.startReportList(
                		activity, 
                		activity,
                		activity.type, 
                		activity.status,
                		++activity.currentPage);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }

}
