/*
 * Switches the sift screen's status choice to statusPending, shown by tradeSuccessRadio, and turns
 * off the radio and flag of the status chosen before.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class SiftOptionTwoListener implements CompoundButton.OnCheckedChangeListener {

    final OutMessageManagerSiftActivity activity;

    SiftOptionTwoListener(OutMessageManagerSiftActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The guard on statusPending, not isChecked, decides whether anything runs.
        if (!this.activity.statusPending) {
            this.activity.tradeSuccessRadio.setChecked(true);
            this.activity.statusPending = true;
            // Tests all, refunded, then completed, and clears only the first one found set.
            if (this.activity.statusAll) {
                this.activity.tradeUnlimitedRadio.setChecked(false);
                this.activity.statusAll = false;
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
