/*
 * When the service connects, stores it on the labels screen and loads the keyword list at once;
 * the reference is cleared to null on disconnect.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class HomeLabelsServiceConnection implements ServiceConnection{
    
    final HomeLabelsActivity activity;

    HomeLabelsServiceConnection(HomeLabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.services = ((ServiceBinder) binder).getService();
        // The keyword list is requested only after binding, so it cannot appear earlier.
        activity.services.startKeywordsList(activity, activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.services = null;
    }

}
