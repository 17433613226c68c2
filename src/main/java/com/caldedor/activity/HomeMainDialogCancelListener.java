/*
 * Cancels the alert dialog on click.
 */
package com.caldedor.activity;

import android.app.AlertDialog;
import android.view.View;

final class HomeMainDialogCancelListener implements View.OnClickListener {
    
    final HomeMainActivity activity;
    private final AlertDialog dialog;

    HomeMainDialogCancelListener(HomeMainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // cancel rather than dismiss, so any cancel listener set on the dialog, such as
        // HomeMainExitOnCancelListener, runs.
        dialog.cancel();
    }
}
