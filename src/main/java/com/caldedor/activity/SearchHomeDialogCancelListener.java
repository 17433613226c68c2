/*
 * Cancel handler for a SearchHomeActivity dialog; it only dismisses the dialog passed in.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class SearchHomeDialogCancelListener implements View.OnClickListener {
	final SearchHomeActivity activity;
	private final Dialog dialog;
	SearchHomeDialogCancelListener(SearchHomeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
