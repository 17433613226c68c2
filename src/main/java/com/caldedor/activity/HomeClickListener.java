/*
 * Dialog button that opens HomeMainActivity with the "activity_action" extra set to the details
 * action string, then dismisses the dialog it was built with.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	HomeClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		Intent campaign = new Intent(activity, HomeMainActivity.class);
		campaign.putExtra("activity_action", "InformationDetailsActivity.action");
		activity.startActivity(campaign);
		dialog.dismiss();
	}

}
