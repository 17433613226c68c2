/*
 * Reloads the details screen after dismissing the dialog, finishing the current screen and
 * starting a new InformationDetailsActivity with the same info id.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	RefreshClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		// finish only marks the activity for closing, so calling startActivity on it in the next
		// lines still works.
		activity.finish();
		Intent refresh = new Intent(activity, InformationDetailsActivity.class);
		refresh.putExtra("id", activity.infoId);
		activity.startActivity(refresh);
	}

}
