package com.caldedor.activity;

import android.view.View;

/**
 * Click handler on the publish screen. It hides the keyword keyboard and then dismisses the
 * keyword dialog, in that order.
 */
final class InformationPublishClickListener implements View.OnClickListener {

	private final InformationPublishActivity activity;

	InformationPublishClickListener( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {

		// The call order is kept as given. Both calls use the same activity.
		activity.hideKeyWordsKeyboard();
		activity.dismissKeyWordsDialog();

	}

}
