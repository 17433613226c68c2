/*
 * Makes the first status option, statusAll with tradeUnlimitedRadio, the selected one on the sift
 * screen and unchecks the status option that was set before.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class SiftOptionOneListener implements CompoundButton.OnCheckedChangeListener {

    final OutMessageManagerSiftActivity activity;

    SiftOptionOneListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is not read; the handler acts only while statusAll is still false.
        if (!this.activity.statusAll) {
            this.activity.tradeUnlimitedRadio.setChecked(true);
            this.activity.statusAll = true;
            // The chain clears the first set flag among pending, refunded and completed, relying
            // on at most one being true.
            if (this.activity.statusPending) {
                this.activity.tradeSuccessRadio.setChecked(false);
                this.activity.statusPending = false;
            } else if (this.activity.statusRefunded) {
                this.activity.reimburseRadio.setChecked(false);
                this.activity.statusRefunded = false;
            } else if (this.activity.statusCompleted) {
                this.activity.assureRadio.setChecked(false);
                this.activity.statusCompleted = false;
            }
        }
    }
}
