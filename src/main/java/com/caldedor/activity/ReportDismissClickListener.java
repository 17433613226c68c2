/*
 * Closes the dialog passed to its constructor on click and does nothing else. The activity
 * reference is held but unused.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class ReportDismissClickListener implements android.view.View.OnClickListener {

    final ReportDealTalkintActivity activity;
    private final Dialog dialog;

    ReportDismissClickListener(ReportDealTalkintActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
