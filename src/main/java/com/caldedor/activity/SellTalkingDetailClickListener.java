/*
 * Click listener that opens the information details screen for the activity's stallId through
 * UiHelper.openInformationDetails.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;

import com.caldedor.util.UiHelper;

final class SellTalkingDetailClickListener implements View.OnClickListener {
	
	final MessageSellTalkingActivity activity;

	SellTalkingDetailClickListener(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		UiHelper.openInformationDetails((Context) activity, activity.stallId);
		
	}
	

}
