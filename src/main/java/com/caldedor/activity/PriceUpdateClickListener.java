/*
 * Click handler that hides the keyboard and reads the new price from moneyEdit. It stores the
 * price as pendingGold, marks sendState and asks the service to update it. An empty field shows a
 * toast instead.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.Toast;

final class PriceUpdateClickListener implements View.OnClickListener {
	
	final MessageSellTalkingActivity activity;

	PriceUpdateClickListener(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.hideKeyboard();
		String updatedMoney = activity.moneyEdit.getText().toString();
		if(null != updatedMoney && !updatedMoney.equals("")){
			// Integer.valueOf throws NumberFormatException for text that is not a whole number,
			// such as "1.5".
			activity.pendingGold = Integer.valueOf(updatedMoney);
			// The type 24 reply shows the new price only while sendState is 2.
			activity.sendState = 2;
			activity.services.startUpdatePrice(activity, activity, activity.stallId, activity.friendId, activity.pendingGold, null);
		}else {
			Toast.makeText(activity, "请输入要修改的价格", Toast.LENGTH_LONG).show();
		}
		
	}

}
