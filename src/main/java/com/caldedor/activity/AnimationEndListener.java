/*
 * Clears the home view's data when the shared current view is a HomeView, once a closing animation
 * ends. It then finishes the activity and runs the app-wide cleanup and exit calls, in that order.
 * The start and repeat callbacks do nothing.
 */
package com.caldedor.activity;

import android.view.animation.Animation;

import com.app.lifecycle.AppLifecycle;
import com.caldedor.view.HomeView;

final class AnimationEndListener implements Animation.AnimationListener {
	final HomeMainActivity activity;
	
	AnimationEndListener(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (HomeMainActivity.currentView instanceof HomeView) {
			((HomeView) HomeMainActivity.currentView).clearData();
		}
		activity.finish();
		AppLifecycle.cleanUp();
		AppLifecycle.exit();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
