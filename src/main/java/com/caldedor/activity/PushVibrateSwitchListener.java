/*
 * Saves the push vibrate switch state under "push_vibrate" in the AppPrefs cache preferences
 * whenever it is toggled, with no other effect.
 */
package com.caldedor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.caldedor.prefs.AppPrefs;

final class PushVibrateSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSettingsActivity activity;

    PushVibrateSwitchListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(this.activity);
        editor.putBoolean("push_vibrate", isChecked);
        // commit blocks until the write completes, so the stored value is current once the handler
        // returns.
        editor.commit();
    }
}
