/*
 * Reloads the subscription list from page 1 when a broadcast with action
 * com.caldedor.subscription.ADD arrives. Other actions are ignored.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SubscriptionAddReceiver extends BroadcastReceiver {

    final SubscriptionMainActivity activity;

    SubscriptionAddReceiver(SubscriptionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction()
                .equals("com.caldedor.subscription.ADD")) {
            // This call needs services to be connected; the field stays null until the main
            // service connection binds.
            activity.services.startKeyIWantToKnowList(activity,
                    activity, 1, -1, -1, -1);
        }
    }
}
