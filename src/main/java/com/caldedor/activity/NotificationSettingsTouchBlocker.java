/*
 * Touch listener for the notification settings screen; returning true means the attached view's
 * own onTouchEvent never runs for any touch it receives.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class NotificationSettingsTouchBlocker implements View.OnTouchListener {

    final NotificationSettingsActivity activity;

    NotificationSettingsTouchBlocker(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    // Consumes every touch event.
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
