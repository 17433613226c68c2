package com.caldedor.activity;

import android.view.View;

/**
 * Select-dialog item handler. The position is fixed when the listener is built.
 */
final class DismissAndSelectClickListener implements View.OnClickListener {

	private final InformationPublishActivity activity;

	private final int position;

	DismissAndSelectClickListener( InformationPublishActivity activity, int position ) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick( View v ) {
		// The dialog is dismissed before the selection is passed to resetInputText.
		activity.twoButtonDialog.dismiss();
		activity.resetInputText( position );
	}

}
