/*
 * Stores the shake switch under "shake_state" in the cache preferences and starts or stops the
 * shake service on the running HomeMainActivity.
 */
package com.caldedor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.caldedor.prefs.AppPrefs;

/**
 * 摇摇开关.
 */
final class DeveloperShakeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity activity;

    DeveloperShakeCheckListener(DeveloperActivity developerActivity) {
        activity = developerActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(activity);
        editor.putBoolean("shake_state", isChecked);
        editor.commit();

        // With no HomeMainActivity instance the preference is still saved, but no service is
        // started or stopped here.
        if (HomeMainActivity.instance != null) {
            if (isChecked)
                HomeMainActivity.instance.startShakeService();
            else
                HomeMainActivity.instance.stopShakeService();
        }

    }

}
