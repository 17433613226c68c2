/*
 * Enables the withdrawal detail screen's submit button only while the agreement box is checked,
 * switching its background between the green drawable and grey and turning its clickability on or
 * off to match.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

import com.sl.caldedor.R;

final class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WithdrawalsDetailActivity activity;

	AgreementCheckListener(WithdrawalsDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		if (isChecked) {
			activity.submitButton.setBackgroundResource(R.drawable.btn_green);
			activity.submitButton.setClickable(true);
		} else {
			activity.submitButton.setBackgroundResource(R.color.grey);
			activity.submitButton.setClickable(false);
		}
	}
}
