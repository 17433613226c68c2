package com.caldedor.activity;

final class PhoneUnbindTask implements Runnable {
	final UnBindingPhoneActivity activity;

	PhoneUnbindTask(UnBindingPhoneActivity unBindingPhoneActivity) {
		activity = unBindingPhoneActivity;
	}

	/**
	 * Runs a single refreshCountdown call on the phone unbinding activity.
	 */
	@Override
	public final void run() {
		UnBindingPhoneActivity.refreshCountdown(activity);
	}
}
