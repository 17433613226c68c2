/*
 * Chooses filterTradeSuccess with tradeHighRadio in the sift screen's three-option filter group
 * and unchecks the option chosen before, so only one flag stays true.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class SiftSubThreeListener implements CompoundButton.OnCheckedChangeListener {

    final OutMessageManagerSiftActivity activity;

    SiftSubThreeListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Does nothing when filterTradeSuccess is already true, whatever isChecked says.
        if (!this.activity.filterTradeSuccess) {
            this.activity.tradeHighRadio.setChecked(true);
            this.activity.filterTradeSuccess = true;
            // Clears unlimited first, otherwise assured; just one flag is reset per call.
            if (this.activity.filterUnlimited) {
                this.activity.unlimitedHighRadio.setChecked(false);
                this.activity.filterUnlimited = false;
            } else if (this.activity.filterAssured) {
                this.activity.browseHighRadio.setChecked(false);
                this.activity.filterAssured = false;
            }
        }
    }
}
