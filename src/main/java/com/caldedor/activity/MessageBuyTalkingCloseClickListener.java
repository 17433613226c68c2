/*
 * Dismisses the dialog, and when the trading screen's isPaidFor equals 1, returns RESULT_OK to its
 * caller and closes it. Any other value leaves the screen open.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class MessageBuyTalkingCloseClickListener implements View.OnClickListener {
	final MessageBuyTalkingActivity activity;
	private final Dialog dialog;

	MessageBuyTalkingCloseClickListener(final MessageBuyTalkingActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
		if (this.activity.isPaidFor == 1) {
			this.activity.setResult(Activity.RESULT_OK);
			this.activity.finish();
		}
	}
}
