/*
 * Cancel handler for the clear-text confirmation dialog. It only dismisses the dialog it was built
 * with, so the reason text stays as it was.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

	//取消按钮
final class ReportNotAgreeCancelListener implements View.OnClickListener {
	final ReportNotAgreeClearClickListener listener;
    private final Dialog dialog;
	ReportNotAgreeCancelListener(ReportNotAgreeClearClickListener listener, Dialog dialog) {
		this.listener = listener;
    	this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
        dialog.dismiss();
	}
	
}
