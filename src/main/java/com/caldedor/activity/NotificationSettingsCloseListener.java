/*
 * Click handler that closes the notification settings screen by finishing its activity, whichever
 * view was clicked.
 */
package com.caldedor.activity;

import android.view.View;

final class NotificationSettingsCloseListener implements View.OnClickListener {

    final NotificationSettingsActivity activity;

    NotificationSettingsCloseListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
