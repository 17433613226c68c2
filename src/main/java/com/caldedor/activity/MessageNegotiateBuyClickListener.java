/*
 * Opens the detail page for the activity's infoId when the bound view is clicked.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;

import com.caldedor.util.UiHelper;

final class MessageNegotiateBuyClickListener implements View.OnClickListener {
	MessageNegotiateBuyClickListener(MessageNegotiateBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.openInformationDetails((Context) activity, activity.infoId);
	}

	final MessageNegotiateBuyActivity activity;
}
