/*
 * Help button of the task detail screen: opens DutyHelpActivity and keeps the detail screen
 * running underneath, reusing the activity's warnDialogIntent field for the intent.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class DutySpecificHelpClickListener implements View.OnClickListener {
    final DutySpecificAvtivity activity;

    DutySpecificHelpClickListener(
            DutySpecificAvtivity dutySpecificAvtivity) {
        activity = dutySpecificAvtivity;
    }

    @Override
    public final void onClick(View view) {
        activity.warnDialogIntent = new Intent(
                activity, DutyHelpActivity.class);
        activity.startActivity(activity.warnDialogIntent);
    }
}
