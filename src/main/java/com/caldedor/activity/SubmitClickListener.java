/*
 * Branches on the detail activity's registered flag. When it is set, the click only writes "00  元"
 * into lastWordText. Otherwise it hides the keyboard for moneyEdit and shows the amount popup for
 * gold.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SubmitClickListener implements View.OnClickListener {
	final WithdrawalsDetailActivity activity;

	SubmitClickListener(WithdrawalsDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.registered) {
			activity.lastWordText.setText("00  元");
		} else {
			InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(activity.moneyEdit.getWindowToken(), 0);
			activity.showMoneyPopup(activity.gold);
		}
	}
}
