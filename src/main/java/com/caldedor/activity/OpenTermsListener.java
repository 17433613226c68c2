/*
 * Opens ServiceTermsActivity for a result with request code 2, which the detail activity's
 * onActivityResult receives as its requestCode.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

final class OpenTermsListener implements View.OnClickListener {
	final WithdrawalsDetailActivity activity;

	OpenTermsListener(WithdrawalsDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity,
				ServiceTermsActivity.class);
		activity.startActivityForResult(intent, 2);
	}
}
