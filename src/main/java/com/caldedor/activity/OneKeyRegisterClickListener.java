package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.SmsSender;

final class OneKeyRegisterClickListener implements View.OnClickListener {
	final HomeMainActivity activity;
	
	OneKeyRegisterClickListener(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void onClick(View view) {
		new SmsSender(HomeMainActivity.instance)
				.sendSms(activity.dataListener, "onekeyreg");
	}
}
