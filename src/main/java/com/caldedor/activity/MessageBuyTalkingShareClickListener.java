/*
 * On click, opens the information detail view for the trading screen's stallId, reading it at
 * click time.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;

import com.caldedor.util.UiHelper;

final class MessageBuyTalkingShareClickListener implements View.OnClickListener {
	final MessageBuyTalkingActivity activity;

	MessageBuyTalkingShareClickListener(final MessageBuyTalkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		UiHelper.openInformationDetails((Context) this.activity, this.activity.stallId);
	}
}
