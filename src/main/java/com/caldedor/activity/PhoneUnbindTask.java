package com.caldedor.activity;

final class PhoneUnbindTask implements Runnable {
	final UnBindingPhoneActivity activity;

	PhoneUnbindTask(UnBindingPhoneActivity unBindingPhoneActivity) {
		activity = unBindingPhoneActivity;
	}

	/**
	 * Runs a single countdownSecond call on the phone unbinding activity.
	 */
	@Override
	public final void run() {
		activity.countdownSecond();
	}
}
