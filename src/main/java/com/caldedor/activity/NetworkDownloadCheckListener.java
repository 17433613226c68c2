/*
 * Persists a switch's state by writing the new boolean to the network_download key of the private
 * caldedor_cache preferences on every check change.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class NetworkDownloadCheckListener implements CompoundButton.OnCheckedChangeListener {

    final Setting activity;

    NetworkDownloadCheckListener(Setting activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        // The file name and key must match wherever the value is read.
        final SharedPreferences sp = activity.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("network_download", isChecked);
        // commit writes synchronously on the calling thread, so the value is stored before the
        // handler returns.
        editor.commit();
    }
}
