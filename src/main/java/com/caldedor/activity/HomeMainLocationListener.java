/*
 * Receives location results: coordinates go into AppState's static fields, a non-empty result
 * string is handed to CityLocateTask, and failures are logged under "LocationManager".
 */
package com.caldedor.activity;

import android.text.TextUtils;

import com.caldedor.callback.StatusListener;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;

final class HomeMainLocationListener implements StatusListener{
    
    final HomeMainActivity activity;

    HomeMainLocationListener(HomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String message) {
        AppLog.errorMessage("LocationManager", message);
    }

    @Override
    public final void onLocation(double latitude, double longitude) {
        AppState.latitude = latitude;
        AppState.longitude = longitude;
    }

    @Override
    public final void onSuccess(String result) {
        // TextUtils.isEmpty is also true for null, so neither null nor empty results start the
        // task.
        if (!TextUtils.isEmpty(result)) {
            new CityLocateTask(activity).execute(new String[] { result });
        }
    }
}
