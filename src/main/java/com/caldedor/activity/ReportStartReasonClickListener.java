/*
 * Opens ReportNotAgreeDrawBackReasonActivity for a result under request code 9, then dismisses the
 * dialog. The reply returns to the activity's onActivityResult with that code.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class ReportStartReasonClickListener implements android.view.View.OnClickListener {

    final ReportDealTalkintActivity activity;
    private final Dialog dialog;

    ReportStartReasonClickListener(ReportDealTalkintActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ReportNotAgreeDrawBackReasonActivity.class);
        activity.startActivityForResult(intent, 9);
        dialog.dismiss();
    }

}
