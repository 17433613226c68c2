/*
 * Chooses filterUnlimited, shown by unlimitedHighRadio, in the sift screen's second group of three
 * options and deselects whichever of filterAssured or filterTradeSuccess was set.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class SiftSubOneListener implements CompoundButton.OnCheckedChangeListener {

    final OutMessageManagerSiftActivity activity;

    SiftSubOneListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only when this option is not already chosen; the isChecked argument is never used.
        if (!this.activity.filterUnlimited) {
            this.activity.unlimitedHighRadio.setChecked(true);
            this.activity.filterUnlimited = true;
            // Only the first set flag is cleared, assured before tradeSuccess.
            if (this.activity.filterAssured) {
                this.activity.browseHighRadio.setChecked(false);
                this.activity.filterAssured = false;
            } else if (this.activity.filterTradeSuccess) {
                this.activity.tradeHighRadio.setChecked(false);
                this.activity.filterTradeSuccess = false;
            }
        }
    }
}
