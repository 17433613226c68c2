/*
 * Persists the developer screen's debug switch under the key "debug" in the cache preferences and
 * mirrors the new value into AppState.isInitialized.
 */
package com.caldedor.activity;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.caldedor.prefs.AppPrefs;
import com.sl.caldedor.AppState;

final class DeveloperDebugCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DeveloperActivity activity;

    DeveloperDebugCheckListener(DeveloperActivity developerActivity) {
        activity = developerActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        SharedPreferences.Editor editor = AppPrefs.cacheEditor(activity);
        editor.putBoolean("debug", isChecked);
        // commit is synchronous, so the stored value is written before the in-memory flag changes.
        editor.commit();
        AppState.isInitialized = isChecked;

    }
}
