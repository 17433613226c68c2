/*
 * Gives HomeView's send button pressed feedback by swapping its icon and text colour on touch
 * events.
 */
package com.caldedor.view;

import android.view.MotionEvent;
import android.view.View;

import com.sl.caldedor.R;

final class SendButtonTouchListener implements View.OnTouchListener {
    final HomeView fragment;

    SendButtonTouchListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	int i = event.getAction();
	// 0, 1 and 2 are MotionEvent ACTION_DOWN, ACTION_UP and ACTION_MOVE: down shows the selected
	// look, while up and any move restore the normal one.
	switch (i) {
	case 0:
	    fragment.sendIcon.setImageResource(R.drawable.icon_send_sel);
	    fragment.sendText.setTextColor(fragment.context.getResources().getColor(R.color.white));
	    break;
	case 1:
	    fragment.sendIcon.setImageResource(R.drawable.icon_send_nor);
	    fragment.sendText.setTextColor(fragment.context.getResources().getColor(R.color.home_bottom_text_default));
	    break;
	case 2:
	    fragment.sendIcon.setImageResource(R.drawable.icon_send_nor);
	    fragment.sendText.setTextColor(fragment.context.getResources().getColor(R.color.home_bottom_text_default));
	    break;
	default:
	    break;
	}
	// Returning false lets the button's own click handling still run.
	return false;
    }
}
