/*
 * Opens the detail page for the activity's goodsId when the bound view is clicked.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;

import com.caldedor.util.UiHelper;

final class MessageNegotiateSellClickListener implements View.OnClickListener{
	MessageNegotiateSellClickListener(MessageNegotiateSellActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiHelper.openInformationDetails((Context) activity, activity.goodsId);
	}

	final MessageNegotiateSellActivity activity;
}
