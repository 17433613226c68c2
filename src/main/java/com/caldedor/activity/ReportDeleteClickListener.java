/*
 * Starts a result action for the activity's reportId with code 1 and null extra data, then closes
 * the dialog passed to the constructor.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.caldedor.services.CaldedorServices;

final class ReportDeleteClickListener implements android.view.View.OnClickListener {

    final ReportDealTalkintActivity activity;
    private final Dialog dialog;

    ReportDeleteClickListener(ReportDealTalkintActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CaldedorServices.startDoResult(
				activity, 
				activity,
				activity.reportId, 1, null);
        dialog.dismiss();
    }

}
