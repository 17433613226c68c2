/*
 * Confirm handler for the birthday picker: formats the picker's calendar through
 * FormatUtils.formatDate, shows the result in the birthday text view, then closes the dialog.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class PersonalDetailPickerConfirmListener implements View.OnClickListener {

    final PersonalDetailActivity activity;

    PersonalDetailPickerConfirmListener(PersonalDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String str = FormatUtils.formatDate(this.activity.birthdayDialog.getCalendar());
        this.activity.birthdayText.setText(str);
        this.activity.birthdayDialog.dismiss();
    }
}
