/*
 * Closes the clear-text confirmation dialog opened by EvaluateAddClearClickListener and leaves the
 * comment input untouched; onClick reads only the dialog, not the stored parent.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class AddClearDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final EvaluateAddClearClickListener parent;

    AddClearDialogCancelListener(EvaluateAddClearClickListener evaluateAddClearClickListener,
                                 Dialog dialog2) {
        parent = evaluateAddClearClickListener;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
