/*
 * Forwards a request's progress to the login screen's handler as message codes: 1 on start, 0 on
 * response, -1 on end.
 */
package com.caldedor.activity;

import com.caldedor.callback.RequestCallback;
import com.caldedor.model.DownloadTask;

final class LoginCallbackHandler implements RequestCallback {
	final LoginActivity activity;

	LoginCallbackHandler(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		this.activity.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onResponse(final DownloadTask task) {
		// Stored before message 0 is queued, so the handler already finds the result when it
		// handles that code.
		activity.thirdAccountInfo = task;
		this.activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onEnd() {
		this.activity.handler.sendEmptyMessage(-1);
	}
}
