/*
 * Dismisses whichever dialog the activity's completeDialog field holds when the click happens, so
 * that field must be set before the click.
 */
package com.caldedor.activity;

import android.view.View;

final class RechargeDismissClickListener implements android.view.View.OnClickListener {

    final RechargeHomeActivity activity;

    RechargeDismissClickListener(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    	activity.completeDialog.dismiss();
    }

}
