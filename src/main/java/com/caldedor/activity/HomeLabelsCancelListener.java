/*
 * Closes the dialog it was created with and does nothing else.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class HomeLabelsCancelListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final Dialog dialog;

    HomeLabelsCancelListener(HomeLabelsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
