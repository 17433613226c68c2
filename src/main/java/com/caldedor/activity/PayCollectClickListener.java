/*
 * Collect button of the pay dialog on the details screen. It logs a statistics event, closes the
 * dialog and asks the service to toggle whether the current info is collected.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.baidu.mobstat.StatService;

final class PayCollectClickListener implements View.OnClickListener {

	final InformationDetailsActivity activity;
	private final Dialog dialog;
	
	PayCollectClickListener(InformationDetailsActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View view) {
		StatService
				.onEvent(
						activity,
						"sell_collect2_click",
						"信息页 - 付费查看 - 收藏点击次数", 1);
		dialog.dismiss();
		// Type 2 is sent when the info is already collected and 1 otherwise, the same mapping the
		// pop menu uses.
		int type = 0;
		if (activity.info.collected == 1) {
			type = 2;
		} else {
			type = 1;
		}
		activity.services.startSaveCollectByBuser(activity,activity,
				activity.infoId, 
				activity.info.type, 
				type);
	}

}
