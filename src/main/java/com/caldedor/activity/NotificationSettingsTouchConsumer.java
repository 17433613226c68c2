/*
 * Touch listener for the notification settings screen; because onTouch returns true, the attached
 * view handles no touch itself and none reaches its click logic.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class NotificationSettingsTouchConsumer implements View.OnTouchListener {

    final NotificationSettingsActivity activity;

    NotificationSettingsTouchConsumer(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    // Consumes every touch event.
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
