/*
 * On click, starts the charge-result request for the activity and then dismisses the completion
 * dialog, so the request is issued before the dialog closes.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.services.CaldedorServices;

final class RechargeSubmitClickListener implements android.view.View.OnClickListener {

    final RechargeHomeActivity activity;

    RechargeSubmitClickListener(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CaldedorServices.startGetChargeResult(
                activity,
                activity);
        activity.completeDialog.dismiss();
    }

}
