/*
 * Dismisses the dialog given to its constructor on click and does nothing else. The activity
 * reference is held but never read.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class RechargeDialogDismissListener implements android.view.View.OnClickListener {

    final RechargeHomeActivity activity;
    private final Dialog dialog;

    RechargeDialogDismissListener(RechargeHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
