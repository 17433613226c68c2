/*
 * Click handler that closes ReportUser's clear dialog without submitting anything.
 */
package com.caldedor.activity;

import android.view.View;

final class ReportUserDismissListener implements View.OnClickListener {
	final ReportUser user;
	ReportUserDismissListener(ReportUser user) {
		this.user = user;
	}

	@Override
	public final void onClick(View view) {
		user.clearDialog.dismiss();
	}
}
