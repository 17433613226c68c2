/*
 * Dialog button that makes the details activity bind its detail data through bindDetail, then
 * closes the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class DetailsActionClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	DetailsActionClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) { 
		activity.bindDetail();
		dialog.dismiss();
	}

}
