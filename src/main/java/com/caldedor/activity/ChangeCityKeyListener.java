package com.caldedor.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class ChangeCityKeyListener implements View.OnKeyListener {
    private final ChangeCityActivity activity;

    ChangeCityKeyListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the Enter key-down hides the keyboard and searches non-empty text, so one press
        // searches once. Returning false leaves the key to default handling.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.searchInput.setFocusableInTouchMode(false);
            activity.hideKeyboard();
            if (!TextUtils.isEmpty(activity.searchInput.getText().toString())) {
                activity.services.startSearchCity(activity, activity, activity.searchInput.getText().toString());
            }
        }
        return false;
    }
}
