/*
 * Click handler that just dismisses its dialog when pressed; nothing on the details activity is
 * read or changed by the click.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	DialogDismissListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
	
}
