/*
 * Handles the developer screen's exit button by calling saveServerUrl and only then finish, so
 * leaving this way always stores the server URL first.
 */
package com.caldedor.activity;

import android.view.View;

final class DeveloperExitClickListener implements View.OnClickListener {
    final DeveloperActivity activity;

    DeveloperExitClickListener(DeveloperActivity developerActivity) {
        activity = developerActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.saveServerUrl();
        activity.finish();
    }
}
