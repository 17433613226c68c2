package com.caldedor.activity;

import android.view.View;
import android.widget.ScrollView;

/**
 * Posted runnable that smooth-scrolls the ScrollView so that it reaches the anchor view's
 * on-screen position.
 */
final class ScrollToViewRunnable implements Runnable {

	private final InformationPublishActivity activity;

	private final View scrollView;

	private final View anchorView;

	ScrollToViewRunnable( InformationPublishActivity activity, View scrollView, View anchorView ) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.anchorView = anchorView;
	}

	@Override
	public void run() {
		// Does nothing if either view is missing.
		if ( scrollView != null && anchorView != null ) {
			// Step 1, get the y coordinate on screen
			int[] location = new int[2];
			anchorView.getLocationOnScreen( location );
			int y = location[1];
			// Step 2, use y as is, since it is already in pixels
			int scrollHeight = y;
			// Step 3, the scroll view to set the target
			( (ScrollView) scrollView ).smoothScrollTo( 0, scrollHeight );
		}
	}

}
