package com.caldedor.activity;

/**
 * Runnable that calls updateCountdown on the unbinding email activity.
 */
final class CountdownRunnable implements Runnable {
	private final UnBindingEmailActivity activity;

	CountdownRunnable(UnBindingEmailActivity unBindingEmailActivity) {
		activity = unBindingEmailActivity;
	}

	@Override
	public final void run() {
		activity.updateCountdown();
	}
}
