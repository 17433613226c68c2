/*
 * Handles the confirm click of the age date dialog on ConditonsAuthentication by reading the
 * dialog's calendar and formatting it with FormatUtils.formatDate.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

/**
 * Writes the picked date into the age field.
 */
final class ConditionsPickClickListener implements View.OnClickListener {
    final ConditonsAuthentication authentication;
    ConditionsPickClickListener(ConditonsAuthentication authentication2) {
        authentication = authentication2;
    }

    @Override
    public final void onClick(View view) {
        String dateFormat = FormatUtils.formatDate(authentication.ageDialog.getCalendar());
        authentication.ageText.setText(dateFormat);
        // Once a date is set, the field switches to the black_gray colour in place of whatever
        // colour it showed before.
        authentication.ageText.setTextColor(authentication.getResources().getColor(R.color.black_gray));
        authentication.ageDialog.dismiss();
    }
}
