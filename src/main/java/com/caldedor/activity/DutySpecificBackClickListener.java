/*
 * Back button of the task detail screen: starts DutyActivity explicitly and finishes the detail
 * screen, storing the intent in warnDialogIntent, which the help button also overwrites.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class DutySpecificBackClickListener implements View.OnClickListener {
    final DutySpecificAvtivity activity;

    DutySpecificBackClickListener(
            DutySpecificAvtivity dutySpecificAvtivity) {
        activity = dutySpecificAvtivity;
    }

    @Override
    public final void onClick(View view) {
        activity.warnDialogIntent = new Intent(
                activity, DutyActivity.class);
        activity.startActivity(activity.warnDialogIntent);

        activity.finish();
    }
}
