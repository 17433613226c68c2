/*
 * Keeps the two sort flags on the sift screen mutually exclusive: checking one radio button sets
 * its flag and clears the other.
 */
package com.caldedor.activity;

import android.widget.RadioGroup;

import com.sl.caldedor.R;

final class MessageManagerSiftBrowseListener implements RadioGroup.OnCheckedChangeListener {
	
	MessageManagerSiftBrowseListener(MessageManagerSiftActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_message_sift_browse_high:
			activity.browseHighChecked = true;
			activity.tradeHighChecked  = false;
			break;
		case R.id.radio_message_sift_trade_high:
			// 成交价格高
			activity.browseHighChecked = false;
			activity.tradeHighChecked = true;
			break;
	
		// Any other id leaves both flags as they were.
		default:
			break;
		}
		
	}
	final MessageManagerSiftActivity activity;
}
