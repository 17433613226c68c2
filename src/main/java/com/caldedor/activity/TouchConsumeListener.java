/*
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * and they go no further.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {

	final InformationDetailsActivity activity;
	
	TouchConsumeListener(InformationDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
