/*
 * Applies the date picked in the search dialog. The date is formatted, shown in selectedDateView,
 * stored as the start or end date and the dialog is closed.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class SearchDialogClickListener implements View.OnClickListener{
    
    final EvaluateSearchActivity activity;

    SearchDialogClickListener(EvaluateSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View dialog) {
        String date = FormatUtils.formatDate(activity.dialog.getCalendar());
        activity.selectedDateView.setText(date);
        // isBeginSelected decides the target field: true writes startDate, false writes endDate.
        if (activity.isBeginSelected) {
            activity.startDate = date;
        } else {
            activity.endDate = date;
        }
        activity.dialog.dismiss();
    }
}
