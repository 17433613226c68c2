/*
 * On click, closes the clear dialog first and then asks the activity to clear its input.
 */
package com.caldedor.activity;

import android.view.View;

final class ReportMessageSubmitClickListener implements View.OnClickListener {

    final ReportMessage activity;

    ReportMessageSubmitClickListener(ReportMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearDialog.dismiss();
        activity.clearInput();
    }

}
