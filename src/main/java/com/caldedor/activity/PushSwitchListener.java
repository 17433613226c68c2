/*
 * Handles the main push switch on the notification settings screen: it saves the choice under
 * "push", hides or shows the masks over the sound and vibrate options, swaps the title and
 * explanation texts, and starts or stops NotifyService to match.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.NotifyService;
import com.sl.caldedor.R;

final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSettingsActivity activity;

    PushSwitchListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(this.activity);
        editor.putBoolean("push", isChecked);
        editor.commit();
        // One explicit intent serves both branches, so stopService targets the same NotifyService
        // that startService launches.
        Intent intent = new Intent(this.activity, NotifyService.class);
        if (isChecked) {
            // The masks show only while push is off.
            this.activity.soundMaskLayout.setVisibility(View.GONE);
            this.activity.vibrateMaskLayout.setVisibility(View.GONE);
            this.activity.pushTitleText.setText(this.activity.getResources().getString(R.string.notification_settings_push_checked_title_text));
            this.activity.pushExplainText.setText(this.activity.getResources().getString(R.string.notification_settings_push_checked_explain_text));
            // startService runs on each switch-on; a service already running gets another start
            // request rather than a second instance.
            this.activity.startService(intent);
        } else {
            this.activity.soundMaskLayout.setVisibility(View.VISIBLE);
            this.activity.vibrateMaskLayout.setVisibility(View.VISIBLE);
            this.activity.pushTitleText.setText(this.activity.getResources().getString(R.string.notification_settings_push_uncheck_title_text));
            this.activity.pushExplainText.setText(this.activity.getResources().getString(R.string.notification_settings_push_uncheck_explain_text));
            // Calling stopService on a service that is not running simply returns false.
            this.activity.stopService(intent);
        }
    }
}
