/*
 * Click handler that dismisses the clear dialog held by the given ReportMessage and changes no
 * other state.
 */
package com.caldedor.activity;

import android.view.View;

final class ReportMessageDismissListener implements View.OnClickListener {
	final ReportMessage message;

	ReportMessageDismissListener(ReportMessage message) {
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		message.clearDialog.dismiss();
	}	
}
