/*
 * Handles the update dialog's button. Action 2 passes the dialog and url to
 * activity.downloadPatch. Any other action opens url in an ACTION_VIEW intent.
 */
package com.caldedor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class HomeMainUpdateDialogListener implements View.OnClickListener{
    
    final HomeMainActivity activity;
    private final int action;
    private final AlertDialog dialog;
    private final String url;

    HomeMainUpdateDialogListener(HomeMainActivity activity, int action,
            AlertDialog dialog, String url) {
        this.activity = activity;
        this.action = action;
        this.dialog = dialog;
        this.url = url;        
    }

    @Override
    public final void onClick(View view) {
        if (action == 2) {// 增量升级
            activity.downloadPatch(dialog, url);
        } else {// 全量升级,有新通知
            // This branch leaves the dialog open; startActivity throws ActivityNotFoundException
            // if no app can open the URI.
            Uri uri = Uri.parse(url);
            Intent notificationIntent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(notificationIntent);
        }
    }

}
