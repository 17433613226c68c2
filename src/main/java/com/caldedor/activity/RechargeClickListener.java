/*
 * Dialog button that sends the user from the details screen to RechargeHomeActivity and then
 * dismisses the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class RechargeClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	RechargeClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(activity, RechargeHomeActivity.class));
		dialog.dismiss();
	}

}
