/*
 * Passes a bind request's lifecycle to the binding activity's handler as message codes: 1 on
 * start, 0 after a response is stored, and -1 on end.
 */
package com.caldedor.activity;

import com.caldedor.callback.RequestCallback;
import com.caldedor.model.DownloadTask;

final class BindingCallback implements RequestCallback {
	final IDBindingActivity activity;
	
	BindingCallback(IDBindingActivity idBindingActivity) {
		this.activity = idBindingActivity;
	}

	@Override
	public final void onStart() {
		activity.handler.sendEmptyMessage(1);
	}

	@Override
	public final void onResponse(DownloadTask downloadTask) {
		// The response is stored and the bind state is set before message 0 is posted, because
		// BindingHandler reads userInfo when it handles that message.
		activity.userInfo = downloadTask;
		activity.sinaBindState = 1;
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public final void onEnd() {
		activity.handler.sendEmptyMessage(-1);
	}
}
