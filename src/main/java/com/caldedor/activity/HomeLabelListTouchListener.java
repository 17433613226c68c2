/*
 * When the search box is touched, makes it focusable in touch mode again and gives it focus,
 * undoing what HomeLabelListKeyListener does on Enter.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class HomeLabelListTouchListener implements View.OnTouchListener {
    
    final HomeLabelListActivity activity;

    HomeLabelListTouchListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.searchInput.setFocusableInTouchMode(true);
        activity.searchInput.requestFocus();
        // Returning false lets the view still handle the touch normally.
        return false;
    }
}
