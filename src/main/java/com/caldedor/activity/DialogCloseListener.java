/*
 * Click handler whose only effect is to dismiss the dialog passed in at construction, leaving the
 * details activity as it is.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class DialogCloseListener implements View.OnClickListener{

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	DialogCloseListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

}
