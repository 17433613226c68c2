/*
 * Confirm handler for leaving the publish screen: it dismisses the draft dialog first and then
 * finishes the activity.
 */
package com.caldedor.activity;

import android.view.View;

final class ExitConfirmClickListener implements View.OnClickListener {

	private final InformationPublishActivity activity;

	ExitConfirmClickListener( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// The dismiss comes before finish() so the dialog is not left attached to a finishing
		// activity's window.
		activity.draftDialog.dismiss();
		activity.finish();
	}

}
