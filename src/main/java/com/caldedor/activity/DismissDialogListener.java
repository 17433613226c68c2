/*
 * Dismisses the dialog given at construction when its view is clicked, and leaves the activity
 * open and unchanged.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {
	final WithdrawalsDetailActivity activity;
	private final Dialog dialog;

	DismissDialogListener(WithdrawalsDetailActivity detailActivity, Dialog dialog) {
		activity = detailActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
