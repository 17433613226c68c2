/*
 * Makes the search box focusable on touch and requests focus, returning false so the EditText
 * still handles the touch.
 */
package com.caldedor.view;

import android.view.MotionEvent;
import android.view.View;

final class TouchFocusListener implements View.OnTouchListener {
	final ChannelView owner;

	TouchFocusListener(ChannelView channelView) {
		owner = channelView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		owner.searchInput.setFocusableInTouchMode(true);
		owner.searchInput.requestFocus();
		return false;
	}
}
