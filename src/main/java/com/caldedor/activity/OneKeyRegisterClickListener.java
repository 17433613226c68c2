/*
 * Click handler that starts one-key registration from the home activity, passing the activity's
 * dataListener and the tag onekeyreg for the result.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.OneKeyRegister;

final class OneKeyRegisterClickListener implements View.OnClickListener {
	final HomeMainActivity activity;
	
	OneKeyRegisterClickListener(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void onClick(View view) {
		new OneKeyRegister(HomeMainActivity.instance)
				.startRegister(activity.dataListener, "onekeyreg");
	}
}
