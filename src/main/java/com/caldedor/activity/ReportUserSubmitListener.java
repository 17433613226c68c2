/*
 * Submit button handler: closes the clear dialog first, then calls ReportUser.submitReport.
 */
package com.caldedor.activity;

import android.view.View;

final class ReportUserSubmitListener implements View.OnClickListener {
	final ReportUser user;
	ReportUserSubmitListener(ReportUser user) {
		this.user = user;
	}

	@Override
	public final void onClick(View view) {
		user.clearDialog.dismiss();
		user.submitReport();
	}
}
