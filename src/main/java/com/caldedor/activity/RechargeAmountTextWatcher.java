/*
 * Updates the gold label whenever the recharge amount field changes, showing the entered whole
 * number multiplied by 100.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.sl.caldedor.R;

final class RechargeAmountTextWatcher implements TextWatcher {

    final RechargeHomeActivity activity;

    RechargeAmountTextWatcher(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field leaves the label as it was.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // Two or three zeros collapse to a single "0" so the field does not keep a run of zeros.
        if (s.toString().equals("00") || s.toString().equals("000")) {
        	activity.moneyEdit.setText("0");
        }
        // For example, "5" gives 500, which is formatted into the string resource.
        final int num = Integer.valueOf(s.toString()) * 100;
        final String title = String.format(activity.getString(
                R.string.recharge_home_money_name_text), num);
        activity.goldText.setText(title);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
