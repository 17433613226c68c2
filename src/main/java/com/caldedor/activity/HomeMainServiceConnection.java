/*
 * When the main activity binds, stores the service, attaches it to the current view and starts the
 * client version check. For users who are not new, it may show the phone registration dialog once
 * and then calls startNewInternetUser.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.ServiceBinder;
import com.sl.caldedor.AppState;

final class HomeMainServiceConnection implements ServiceConnection {

    final HomeMainActivity activity;

    HomeMainServiceConnection(HomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        activity.service = ((ServiceBinder) binder).getService();
        // HomeMainActivity.currentView must already be set when the connection arrives.
        HomeMainActivity.currentView.attachServices(activity.service);
        activity.service.startClientVersion(HomeMainActivity.instance,
                activity);
        if (!AppPrefs.isNewUser(activity)) {
            SharedPreferences prefs = activity.getSharedPreferences(
                    "caldedor_cache", Activity.MODE_PRIVATE);
            // The flag in the "caldedor_cache" preferences is set right after the dialog is shown,
            // so the dialog appears at most once.
            boolean isRegistDialog = prefs.getBoolean(
                    "phone_reg_dialog", false);
            // The dialog appears only when getUserId returns zero or less.
            if (!isRegistDialog
                    && AppState.getUserId(HomeMainActivity.instance) <= 0) {
                activity.showPhoneRegistDialog();
                AppPrefs.setPhoneRegDialog(activity, true);
            }
        }
        // This repeats the new-user check, so startNewInternetUser runs whether or not the dialog
        // was shown.
        if (!AppPrefs.isNewUser(activity)) {
            activity.service.startNewInternetUser(HomeMainActivity.instance);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        activity.service = null;
    }
}
