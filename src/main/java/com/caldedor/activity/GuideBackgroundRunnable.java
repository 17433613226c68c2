/*
 * Runnable that sets the home activity's image view background to the guide drawable when it runs.
 */
package com.caldedor.activity;

import com.sl.caldedor.R;

final class GuideBackgroundRunnable implements Runnable {
	final HomeMainActivity activity;
	
	GuideBackgroundRunnable(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void run() {
		this.activity.imageView.setBackgroundResource(R.drawable.index_guide);
	}
}
