/*
 * On click, broadcasts the mycenterpage UPDATE action and has UiHelper send the left index update.
 * It then dismisses the dialog before finishing the withdrawal detail activity.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.caldedor.util.UiHelper;

final class FinishUpdateListener implements View.OnClickListener {
	final WithdrawalsDetailActivity activity;
	private final Dialog dialog;

	FinishUpdateListener(WithdrawalsDetailActivity detailActivity, Dialog dialog) {
		activity = detailActivity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("com.caldedor.index.mycenterpage.UPDATE");
		activity.sendBroadcast(intent);
		UiHelper.broadcastLeftIndexUpdate(activity);
		dialog.dismiss();
		activity.finish();
	}
}
