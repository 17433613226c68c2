/*
 * Turns the amount typed on the withdrawal detail screen into fee labels. The field holds
 * hundreds, so the watcher scales the value by 100, stores it in the activity's unusedCount, and
 * fills the service fee, remaining amount and return-gold labels from it. Toasts warn above 50 or
 * above the activity's money in hundreds, but the labels are still computed.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Toast;

final class AmountTextWatcher implements TextWatcher {
	final WithdrawalsDetailActivity activity;
	String lastText;

	AmountTextWatcher(WithdrawalsDetailActivity detailActivity) {
		activity = detailActivity;
		lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {
		String currentText = s.toString();
		if (TextUtils.isEmpty(s.toString())) {
			activity.unusedCount = 0;
		} else {
			activity.unusedCount = Integer.valueOf(s.toString());
			if (activity.unusedCount > 50) {
				Toast.makeText(activity, "一次性可领取的金额不超过5000",
						Toast.LENGTH_LONG).show();
			} else if (activity.unusedCount > activity.money / 100) {
				Toast.makeText(
						activity,
						"您最多可领取的金额为"
							+ activity.money / 100 + "00",
						Toast.LENGTH_LONG).show();
			}
		}
		// A leading zero clears the field. That setText re-enters this watcher with empty text,
		// and this call then carries on with a count of 0.
		if (currentText.indexOf("0") == 0) {
			activity.moneyEdit.setText("");
			activity.unusedCount = 0;
		}
		activity.unusedCount = activity.unusedCount * 100;

		// Example: typing 6 gives 600, so the 5% branch shows 30.0 and 570.0. Typing 4 gives 400,
		// so the 8% branch shows 32.0 and 368.0.
		if (activity.unusedCount >= 500 && activity.moneyEdit.getText().length() != 0) {
			activity.warnText.setText("您选择500元以上的提现金额，服务费为5%");
			activity.serviceMoneyText.setText(activity.unusedCount * 0.05 + "");
			activity.extraMoneyText.setText(activity.unusedCount * 0.95 + "");
		} else {
			activity.warnText.setText("您选择500元以下提现金额，服务费为8%");
			activity.serviceMoneyText.setText(activity.unusedCount * 0.08 + "");
			activity.extraMoneyText.setText(activity.unusedCount * 0.92 + "");
		}
		activity.returnGoldText.setText(activity.unusedCount * 0.5 + "");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
