/*
 * Click handler for the refresh dialog's layout: it closes and clears the dialog when it is
 * showing, then calls execute to retry the request.
 */
package com.caldedor.callback2;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final HttpTask outer;
	RetryClickListener(HttpTask task) {
		this.outer = task;
	}
	public final void onClick(View view) {
		if ((this.outer.refreshDialog != null) && (this.outer.refreshDialog.isShowing())) {
			this.outer.refreshDialog.dismiss();
			this.outer.refreshDialog = null;
		}
		this.outer.execute();
	}

}
