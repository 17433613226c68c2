/*
 * Click handler that closes the one dialog passed to its constructor when the bound view is
 * tapped; each instance is tied to that dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class BaiyouDismissDialogListener implements View.OnClickListener {

	private final BaiyouInformationActivity activity;

	private final Dialog dialog;

	BaiyouDismissDialogListener( BaiyouInformationActivity activity, Dialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v ) {
		dialog.dismiss();
	}

}
