/*
 * Reacts to the login-success broadcast by opening a fresh CharityDetailActivity for the same
 * actId, unregistering the activity's login receiver and closing the current screen. Broadcasts
 * with any other action are ignored.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CharityDetailLoginReceiver extends BroadcastReceiver {
    private final CharityDetailActivity activity;

    CharityDetailLoginReceiver(CharityDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this overload only delegates to the one-argument constructor.
     */
    CharityDetailLoginReceiver(CharityDetailActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action.equals("com.caldedor.login.SUCCESS")) {
            Intent i = new Intent(activity, CharityDetailActivity.class);
            i.putExtra("actId", activity.actId);
            activity.startActivity(i);

            // finish sits in finally, so the old screen closes even if unregistering throws.
            // Nulling the field means a later pass will not try to unregister it again.
            try {
                if (activity.loginReceiver != null) {
                    activity.unregisterReceiver(activity.loginReceiver);
                    activity.loginReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.finish();
            }
        }
    }
}
