/*
 * Dismisses the dialog passed in at construction when clicked, so each instance serves only that
 * dialog. The activity reference is held but not read.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class RechargeDialogCloseListener implements android.view.View.OnClickListener {

    final RechargeHomeActivity activity;
    private final Dialog dialog;

    RechargeDialogCloseListener(RechargeHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	dialog.dismiss();
    }

}
