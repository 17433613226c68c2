/*
 * Confirm handler for the sift screen's end-date picker: the picker's calendar is formatted by
 * FormatUtils.formatDate, shown in endDateView, and the picker is dismissed.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class SiftEndDateConfirmListener implements View.OnClickListener {

    final OutMessageManagerSiftActivity activity;

    SiftEndDateConfirmListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String str = FormatUtils.formatDate(this.activity.endPicker.getCalendar());
        this.activity.endDateView.setText(str);
        this.activity.endPicker.dismiss();
    }
}
