/*
 * Click handler on the publish-success screen that closes the one dialog passed to its constructor
 * when the bound view is tapped.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class PublishSuccessDismissListener implements View.OnClickListener {

	private final InformationPublishSuccessActivity activity;

	private final Dialog dialog;

	PublishSuccessDismissListener( InformationPublishSuccessActivity activity, Dialog dialog ) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick( View v ) {
		dialog.dismiss();
	}

}
