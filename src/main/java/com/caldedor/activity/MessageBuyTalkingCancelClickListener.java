/*
 * Dismisses the dialog it was built with when clicked and changes nothing else. Because the dialog
 * is fixed at construction, each dialog needs its own listener.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class MessageBuyTalkingCancelClickListener implements View.OnClickListener {
	final MessageBuyTalkingActivity activity;
	private final Dialog dialog;

	MessageBuyTalkingCancelClickListener(final MessageBuyTalkingActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
	}
}
