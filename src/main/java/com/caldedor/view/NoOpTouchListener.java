/*
 * Touch listener that never consumes an event: returning false lets the view handle every touch as
 * usual.
 */
package com.caldedor.view;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener implements View.OnTouchListener {
    final  HomeView fragment;

    NoOpTouchListener(HomeView view) {
	fragment = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	return false;
    }
}
