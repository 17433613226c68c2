package com.caldedor.activity;

/**
 * Runnable wrapper that runs one email countdown update on the activity.
 */
final class EmailCountdownRunnable implements Runnable {
	final RetrievePasswordActivity activity;

	EmailCountdownRunnable(RetrievePasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		RetrievePasswordActivity.updateEmailCountdown(activity);
	}
}
