/*
 * Key listener for the refresh dialog: any key closes the dialog if it is showing and clears the
 * reference. Returning true consumes the key, so Back does not cancel the dialog or trigger
 * CancelListener's retry.
 */
package com.caldedor.callback2;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyDismissListener implements DialogInterface.OnKeyListener {
	final HttpTask outer;
	
	KeyDismissListener(HttpTask task) {
		this.outer = task;
	}
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if ((this.outer.refreshDialog != null) && (this.outer.refreshDialog.isShowing())){
			this.outer.refreshDialog.dismiss();
		}
		this.outer.refreshDialog = null;
		return true;
	}
}
