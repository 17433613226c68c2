/*
 * Opens the help screen, DutyHelpActivity, on top of DutyActivity when its view is clicked,
 * leaving the duty screen in the back stack.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class DutyHelpClickListener implements View.OnClickListener {
    final DutyActivity activity;

    private DutyHelpClickListener(DutyActivity dutyActivity) {
        activity = dutyActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity,
                DutyHelpActivity.class);
        activity.startActivity(intent);
    }
}
