/*
 * Starts a result action for the activity's reportId with code 3 and no extra data, then dismisses
 * the dialog given at construction.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.caldedor.services.CaldedorServices;

final class ReportDeleteAllClickListener implements android.view.View.OnClickListener {

    final ReportDealTalkintActivity activity;
    private final Dialog dialog;

    ReportDeleteAllClickListener(ReportDealTalkintActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CaldedorServices.startDoResult(
				activity, 
				activity,
				activity.reportId, 3, null);
        // The dialog closes only after the request has been started.
        dialog.dismiss();
    }

}
