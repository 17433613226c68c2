/*
 * Confirm handler for the clear-text dialog. It empties the activity's reason field through the
 * clear listener's activity, then closes the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class ReportNotAgreeConfirmListener implements View.OnClickListener {
	final ReportNotAgreeClearClickListener listener;
    private final Dialog dialog;
	ReportNotAgreeConfirmListener(ReportNotAgreeClearClickListener listener, Dialog dialog) {
		this.listener = listener;
    	this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
        listener.activity.reasonEdit.setText("");
        dialog.dismiss();
	}
}
