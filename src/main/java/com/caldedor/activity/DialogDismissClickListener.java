/*
 * Click handler that dismisses the dialog it was built with and makes no other change to the share
 * activity.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {

    final ThirdPartyShareActivity activity;

    private final Dialog dialog;

    DialogDismissClickListener(ThirdPartyShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
