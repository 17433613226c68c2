/*
 * On connect, stores the bound service on the activity and at once requests page 1 of the fund
 * detail for its actId. It passes true, where the scroll listener's later page requests pass
 * false. On disconnect, the field is cleared to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class CharityDetailServiceConnection implements ServiceConnection {
    private final CharityDetailActivity activity;

    CharityDetailServiceConnection(CharityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.services = ((ServiceBinder) service).getService();
        activity.services.startFundDetail(activity, activity, activity.actId, 1, true);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }
}
