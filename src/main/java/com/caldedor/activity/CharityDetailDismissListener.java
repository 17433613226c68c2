/*
 * Click handler that only dismisses the dialog it was given, leaving the activity's state as it
 * is.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class CharityDetailDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    private final CharityDetailActivity activity;

    CharityDetailDismissListener(CharityDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
