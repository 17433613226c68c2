/*
 * Click handler that closes the subscription information screen by finishing its activity.
 */
package com.caldedor.activity;

import android.view.View;

final class SubscriptionInformationCloseListener implements View.OnClickListener {

    final SubscriptionInformationActivity activity;

    SubscriptionInformationCloseListener(SubscriptionInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
