/*
 * Click handler that donates the user's whole balance, activity.selfMoney, to the activity's actId
 * through the bound services, then dismisses the dialog it was given.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class CharityDetailDonateAllListener implements View.OnClickListener {
    private final Dialog dialog;
    private final CharityDetailActivity activity;

    CharityDetailDonateAllListener(CharityDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // activity.services must already be connected here.
        activity.services.startDonate(activity, activity, activity.actId, activity.selfMoney);
        dialog.dismiss();
    }
}
