package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class PayClickListener implements View.OnClickListener {

	final InformationDetailsActivity activity;
	private final Dialog dialog;
	
	PayClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		StatService
				.onEvent(
						activity,
						"sell_pay_click",
						"信息页 - 付费查看 - 立即支付点击次数", 1);
		// The dialog closes and pendingAction moves to the pay step (2) before the request;
		// services must already be bound here.
		dialog.dismiss();
		activity.pendingAction = 2;
		activity.services.startChannelPayfor(activity,activity,
				activity.infoId, 
				activity.pendingAction
				);
	}

}
