/*
 * Copies the start date picker's calendar, formatted by FormatUtils.formatDate, into the start
 * date text and then closes the picker. The end date has a separate listener.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class SiftConfirmClickListener implements View.OnClickListener {

    final PropertyDetailSiftActivity activity;

    SiftConfirmClickListener(PropertyDetailSiftActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String date = FormatUtils.formatDate(activity.startDatePicker.getCalendar());
        activity.startDateText.setText(date);
        activity.startDatePicker.dismiss();
    }
}
