package com.caldedor.activity;

/**
 * Wraps BindingPhoneActivity.refreshCountdown so it can be passed where a Runnable is expected.
 */
final class BindingPhoneRefresher implements Runnable {

    final BindingPhoneActivity activity;

    BindingPhoneRefresher(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        BindingPhoneActivity.refreshCountdown(this.activity);
    }
}
