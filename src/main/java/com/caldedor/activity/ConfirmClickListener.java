/*
 * On click, calls the static startSaveCash with the activity twice, the stored position and the
 * activity's applyId, then dismisses the dialog. The static call does not need the local services
 * reference.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.caldedor.services.CaldedorServices;

final class ConfirmClickListener implements View.OnClickListener {
	final WithdrawalsDetailActivity activity;
	private final int position;
	private final Dialog dialog;

	ConfirmClickListener(WithdrawalsDetailActivity detailActivity, int position, Dialog dialog) {
		activity = detailActivity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		CaldedorServices services = activity.services;
		CaldedorServices.startSaveCash(activity, activity,
				position, activity.applyId);
		dialog.dismiss();
	}
}
