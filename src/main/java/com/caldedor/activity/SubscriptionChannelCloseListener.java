/*
 * Click handler that closes the channel screen by finishing its activity, which returns the user
 * to the previous screen.
 */
package com.caldedor.activity;

import android.view.View;

final class SubscriptionChannelCloseListener implements View.OnClickListener {

    final SubscriptionChannelActivity activity;

    SubscriptionChannelCloseListener(SubscriptionChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
