/*
 * TextWatcher for the price field that drops a leading zero after each edit by writing the
 * shortened text back into activity.moneyEdit.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;

//去掉价格输入开头的0
final class PriceLeadingZeroWatcher implements TextWatcher {
	
	final MessageSellTalkingActivity activity;

	PriceLeadingZeroWatcher(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		String strLeft = arg0.toString();
		int leadingZeoIndex = strLeft.indexOf("0");
		// indexOf("0") == 0 means the text starts with 0. "05" becomes "5", while a lone "0" is
		// kept because its length is 1.
		if(strLeft.length() > 1 && leadingZeoIndex == 0){
			activity.moneyEdit.setText(strLeft.substring(1));
		}
	}

	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
	}

	
	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
	}

}
