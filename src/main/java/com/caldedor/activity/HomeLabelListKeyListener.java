/*
 * Turns the Enter key in the label list's search box into a search. Typed text is searched first.
 * Otherwise a hint that differs from the default is searched. If neither applies, the generic
 * search screen opens through the "com.caldedor.search.home" action.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sl.caldedor.R;

final class HomeLabelListKeyListener implements View.OnKeyListener {
    
    final HomeLabelListActivity activity;

    HomeLabelListKeyListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only the key-down of Enter acts, so the matching key-up does not start a second search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Turning off touch focus and hiding the keyboard takes the focus off the box;
            // HomeLabelListTouchListener turns it back on.
            activity.searchInput.setFocusableInTouchMode(false);
            activity.hideKeyboard();
            if (!TextUtils.isEmpty(activity.searchInput.getText().toString())) {
                Intent intent = new Intent(activity, SearchHomeActivity.class);
                intent.putExtra("key", activity.searchInput.getText().toString());
                activity.startActivity(intent);
                // The box is cleared after launching, so returning to this screen shows an empty
                // field.
                activity.searchInput.setText("");
            } else {
                // A hint that differs from the default string is treated as a suggested keyword
                // and searched as if it had been typed.
                if (!activity.searchInput.getHint().toString()
                        .equals(activity.getResources().getString(R.string.home_search_defualt_text))) {
                    Intent intent = new Intent(activity,
                            SearchHomeActivity.class);
                    intent.putExtra("key", activity.searchInput.getHint().toString());
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(
                            "com.caldedor.search.home"));
                }
            }
        }
        // Returning false lets the event continue to the view's default key handling.
        return false;
    }
}
