/*
 * Cancel side of the clear-text dialog built by EvaluateClearClickListener; it only dismisses the
 * dialog and leaves the comment input as it was.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class ClearDialogCancelListener implements View.OnClickListener {
    private final Dialog dialog;
    final EvaluateClearClickListener parent;

    ClearDialogCancelListener(EvaluateClearClickListener evaluateClearClickListener,
                              Dialog dialog2) {
        parent = evaluateClearClickListener;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
