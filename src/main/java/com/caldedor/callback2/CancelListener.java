/*
 * When the refresh dialog is cancelled, this closes it if it is showing, clears the task's
 * reference to it, and runs the request again through execute.
 */
package com.caldedor.callback2;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final HttpTask outer;

	CancelListener(HttpTask task) {
		this.outer = task;
	}
	public final void onCancel(DialogInterface dialog) {
		if ((this.outer.refreshDialog != null) && (this.outer.refreshDialog.isShowing())){
			this.outer.refreshDialog.dismiss();
		}
		this.outer.refreshDialog = null;

		this.outer.execute();
	}

}
