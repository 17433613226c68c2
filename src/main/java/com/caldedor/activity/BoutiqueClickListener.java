/*
 * Dialog button handler that opens the boutique grid screen from the details activity, then closes
 * the dialog it was built with.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

final class BoutiqueClickListener implements View.OnClickListener {

	private final Dialog dialog;
	final InformationDetailsActivity activity;
	
	BoutiqueClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		Intent boutique = new Intent(activity, BoutiqueGridViewActivity.class);
		activity.startActivity(boutique);
		dialog.dismiss();
	}

}
