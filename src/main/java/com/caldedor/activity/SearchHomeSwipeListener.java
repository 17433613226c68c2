/*
 * Touch listener that hides or shows the title bar by vertical swipe distance, using
 * historyChanged to remember whether the bar is hidden.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class SearchHomeSwipeListener implements View.OnTouchListener {
	final SearchHomeActivity activity;
	SearchHomeSwipeListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public final boolean onTouch(View v, MotionEvent event) {  
        // Both stored values are Y coordinates: touchDownX holds the down position and touchDownY
        // the up position.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  
        	activity.touchDownX = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {  
        	activity.touchDownY = event.getY();
            // A move upward of more than 25 pixels, such as down at 300 and up at 260, slides the
            // title out once and marks it hidden.
            if (activity.touchDownX > activity.touchDownY 
            		&& activity.touchDownX - activity.touchDownY > 25) {
                if (!activity.historyChanged) {
                	activity.titleAnimationLayout.startAnimation(activity.slideOutAnimation);
                	activity.titleAnimationLayout.setVisibility(View.GONE);
                	activity.historyChanged = true;
                }
            } else if (activity.touchDownX < activity.touchDownY
            		&& activity.touchDownY - activity.touchDownX > 25) {
            	// A downward move of more than 25 pixels slides the title back in, only if it was
            	// hidden; a move of 25 or less does nothing.
            	if (activity.historyChanged) {
                	activity.titleAnimationLayout.startAnimation(activity.slideInAnimation);
                	activity.titleAnimationLayout.setVisibility(View.VISIBLE);
                	activity.historyChanged = false;
            	}
            }
            
        }  
        // Returning false leaves the touch to the view's own handling.
        return false;  
    }
}
