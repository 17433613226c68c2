package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns true for every event, consuming all touches on the view it is
 * attached to.
 */
final class SearchHomeTouchListener implements View.OnTouchListener {
	final SearchHomeActivity activity;
	SearchHomeTouchListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override  
    public final boolean onTouch(View v, MotionEvent event) {  
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.siftItemLayout.isShown();
		}
    	return true;  
    }
}
