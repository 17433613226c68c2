/*
 * Confirm side of the clear-text dialog built by EvaluateAddClearClickListener: it empties the
 * add-comment input through the parent's activity reference and then dismisses the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class AddClearDialogConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    final EvaluateAddClearClickListener parent;

    AddClearDialogConfirmListener(EvaluateAddClearClickListener evaluateAddClearClickListener,
                                  Dialog dialog2) {
        parent = evaluateAddClearClickListener;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        parent.activity.commentInput.setText("");
        dialog.dismiss();
    }
}
