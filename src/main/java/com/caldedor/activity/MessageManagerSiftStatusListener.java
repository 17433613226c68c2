/*
 * Turns the status radio group into three flags on the sift screen, exactly one of which is true
 * after any of the three known buttons is checked.
 */
package com.caldedor.activity;

import android.widget.RadioGroup;

import com.sl.caldedor.R;

final class MessageManagerSiftStatusListener implements RadioGroup.OnCheckedChangeListener {
	MessageManagerSiftStatusListener(MessageManagerSiftActivity activity){
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_message_sift_trade_success:
			// 成功交易
			activity.tradeSuccessChecked = true;
			activity.reimburseChecked = false;
			activity.assureChecked = false;
			break;
		case R.id.radio_message_sift_reimburse:
			// 包赔宝贝
			activity.tradeSuccessChecked  = false;
			activity.reimburseChecked = true;
			activity.assureChecked = false;
			break;
		case R.id.radio_message_sift_assure:
			activity.tradeSuccessChecked  = false;
			activity.reimburseChecked = false;
			activity.assureChecked = true;
			break;
		// An unknown id changes nothing, so the flags keep whatever combination they held before,
		// including none set.
		default:
			break;
		}
		
	}
	final MessageManagerSiftActivity activity;
}
