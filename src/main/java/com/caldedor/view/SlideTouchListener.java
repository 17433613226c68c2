/*
 * Hides HomeView's banner after an upward swipe and shows it again after a downward one, comparing
 * the Y positions of touch down and touch up.
 */
package com.caldedor.view;

import android.view.MotionEvent;
import android.view.View;

import com.caldedor.util.AppLog;

final class SlideTouchListener implements View.OnTouchListener {
    final HomeView fragment;

    SlideTouchListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	if (event.getAction() == MotionEvent.ACTION_DOWN) {
	    fragment.touchX = event.getY();
	    AppLog.debug("devlog", "onTouch::ACTION_DOWN");
	} else if (event.getAction() == MotionEvent.ACTION_UP) {
	    AppLog.debug("devlog", "onTouch::ACTION_UP");
	    fragment.touchY = event.getY();
	    // A swipe counts only past 20 pixels: down at 300 and up at 250 is an upward move of 50
	    // that hides the banner, while a move of exactly 20 does nothing.
	    if (fragment.touchX > fragment.touchY
		    && (fragment.touchX - fragment.touchY > 20)) {
		// 向上滑
		if (!fragment.hasLoaded) {// 当前未隐藏
		    fragment.bannerLayout
			    .setAnimation(fragment.slideOutAnimation);
		    fragment.bannerLayout.setVisibility(View.GONE);
		    fragment.hasLoaded = true;
		}
	    } else if (fragment.touchX < fragment.touchY
		    && (fragment.touchY - fragment.touchX > 20)) {
		// hasLoaded is true while the banner is hidden, so each animation runs only when the state
		// changes.
		if (fragment.hasLoaded) {
		    fragment.bannerLayout.startAnimation(fragment.slideInAnimation);
		    fragment.bannerLayout.setVisibility(View.VISIBLE);
		    fragment.hasLoaded = false;
		}
	    }

	} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	}
	return false;
    }
}
