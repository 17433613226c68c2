/*
 * Confirm handler for the sift screen's start-date picker that writes the picked date, formatted
 * by FormatUtils.formatDate, into startDateView and then dismisses the picker.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class SiftStartDateConfirmListener implements View.OnClickListener {

    final OutMessageManagerSiftActivity activity;

    SiftStartDateConfirmListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String str = FormatUtils.formatDate(this.activity.startPicker.getCalendar());
        this.activity.startDateView.setText(str);
        this.activity.startPicker.dismiss();
    }
}
