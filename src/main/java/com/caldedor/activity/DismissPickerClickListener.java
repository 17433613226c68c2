/*
 * Click handler that only dismisses the activity's shared twoButtonDialog, leaving the activity's
 * input and selection state unchanged.
 */
package com.caldedor.activity;

import android.view.View;

final class DismissPickerClickListener implements View.OnClickListener {

	private final InformationPublishActivity activity;

	DismissPickerClickListener( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		activity.twoButtonDialog.dismiss();
	}

}
