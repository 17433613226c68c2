/*
 * Touch listener that gives the search box focus and puts the cursor after its last character.
 * Returning false lets the touch still reach the view's own handling.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchHomeFocusTouchListener implements View.OnTouchListener {
	final SearchHomeActivity activity;
	SearchHomeFocusTouchListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        activity.inputText.setFocusableInTouchMode(true);       
        activity.inputText.requestFocus();
        activity.inputText.setSelection(activity.inputText.getText().toString().length());
        return false;
	}	
}
