/*
 * Tidies the recharge amount field on focus changes: it writes back a normalised number when focus
 * leaves and clears a zero when focus returns.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.view.View;

final class RechargeFocusChangeListener implements View.OnFocusChangeListener {

    final RechargeHomeActivity activity;

    RechargeFocusChangeListener(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            if (TextUtils.isEmpty(activity.moneyEdit.getText()
                    .toString())
                    || Integer.valueOf(activity.moneyEdit.getText()
                            .toString()) <= 0) {
            	// Empty or non-positive input is replaced with "0" before the value is rewritten
            	// below.
            	activity.moneyEdit.setText("0");
            }
            // Parsing and writing the value back drops leading zeros, so "007" becomes "7".
            activity.moneyEdit.setText(
                    "" + Integer.valueOf(activity.moneyEdit.getText().toString()));
        } else {
            if (!TextUtils.isEmpty(activity.moneyEdit.getText()
                    .toString())
                    && Integer.valueOf(activity.moneyEdit.getText()
                            .toString()) == 0) {
            	// A zero value such as "0" or "00" is emptied, so the user types into a blank
            	// field.
            	activity.moneyEdit.setText("");
            }
        }
    }

}
