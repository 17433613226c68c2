/*
 * Writes the end date picker's calendar, formatted by FormatUtils.formatDate, into the end date
 * text and then dismisses that picker. The start date has its own listener.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class SiftSecondConfirmClickListener implements View.OnClickListener {

    final PropertyDetailSiftActivity activity;

    SiftSecondConfirmClickListener(PropertyDetailSiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String date = FormatUtils.formatDate(activity.endDatePicker.getCalendar());
        activity.endDateText.setText(date);
        activity.endDatePicker.dismiss();
    }
}
