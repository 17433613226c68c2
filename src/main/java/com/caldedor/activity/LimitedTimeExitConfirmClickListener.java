/*
 * Confirm handler for leaving the limited-time screen: it dismisses the dialog passed to its
 * constructor and then finishes the activity, in that order.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class LimitedTimeExitConfirmClickListener implements View.OnClickListener {

	private final LimitedTimeFreeActivity activity;

	private final Dialog dialog;

	LimitedTimeExitConfirmClickListener( LimitedTimeFreeActivity activity, Dialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v ) {
		dialog.dismiss();
		activity.finish();
	}

}
