/*
 * A ListView that, on its first layout pass only, makes itself focusable and asks for focus; later
 * layouts leave focus as it is.
 */
package com.caldedor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FastScrollListView extends ListView {

	private boolean laidOut = false;

	public FastScrollListView(Context context) {
		super(context);
	}

	public FastScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FastScrollListView(Context context, AttributeSet attrs, int defInt) {
		super(context, attrs, defInt);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (!laidOut) {
			setFocusable(true);
			requestFocus();
		}
		// Set after the check, so the focus request runs once per view instance.
		laidOut = true;
	}

}
