/*
 * Confirm click of the start date picker on CollectMessageSiftActivity: formats the picker's
 * calendar with FormatUtils.formatDate, shows it in startDateText and closes the picker.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

/**
 * 开始时间点击监听
 */
final class SiftFirstPickClickListener implements View.OnClickListener {
    final CollectMessageSiftActivity activity;

    SiftFirstPickClickListener(CollectMessageSiftActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        String dateFormat = FormatUtils.formatDate(activity.startDatePicker
                .getCalendar());
        activity.startDateText.setText(dateFormat);
        activity.startDatePicker.dismiss();
    }
}
