/*
 * Confirm click of the end date picker on CollectMessageSiftActivity: the picker's calendar is
 * formatted by FormatUtils.formatDate into endDateText before the picker is dismissed.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

/**
 * 结束时间点击监听
 *
 */
final class SiftSecondPickClickListener implements View.OnClickListener {
    final CollectMessageSiftActivity activity;

    SiftSecondPickClickListener(CollectMessageSiftActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(View view) {
        String dateFormat = FormatUtils.formatDate(activity.endDatePicker.getCalendar());
        activity.endDateText.setText(dateFormat);
        activity.endDatePicker.dismiss();
    }
}
