/*
 * Any touch on the search box makes it focusable in touch mode again and focuses it. This undoes
 * the setFocusableInTouchMode(false) that ChangeCityKeyListener applies after Enter.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class ChangeCityTouchListener implements View.OnTouchListener {
    private final ChangeCityActivity activity;

    ChangeCityTouchListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.searchInput.setFocusableInTouchMode(true);
        activity.searchInput.requestFocus();
        // Returning false lets the box still handle the touch itself.
        return false;
    }
}
