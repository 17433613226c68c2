/*
 * Saves the push sound switch under the "push_sound" key in the cache preferences from AppPrefs
 * each time it changes.
 */
package com.caldedor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.caldedor.prefs.AppPrefs;

final class PushSoundSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final NotificationSettingsActivity activity;

    PushSoundSwitchListener(NotificationSettingsActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(this.activity);
        editor.putBoolean("push_sound", isChecked);
        // commit writes synchronously, so the value is stored before this handler returns.
        editor.commit();
    }
}
