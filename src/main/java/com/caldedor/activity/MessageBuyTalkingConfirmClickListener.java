/*
 * Confirms a payment: sets the screen's pending action to 2, closes the dialog, and starts the pay
 * request with the screen's fId and stallId.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class MessageBuyTalkingConfirmClickListener implements View.OnClickListener {
	final MessageBuyTalkingActivity activity;
	private final Dialog dialog;

	MessageBuyTalkingConfirmClickListener(final MessageBuyTalkingActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		// Must be set before the call, because this same field is passed as the request's action
		// argument.
		this.activity.pendingAction = 2;
		this.dialog.dismiss();
		this.activity.service.startPayforTuser(this.activity, this.activity, this.activity.fId, this.activity.stallId, this.activity.pendingAction);
	}
}
