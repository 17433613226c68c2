/*
 * Confirm side of the clear-text dialog built by EvaluateClearClickListener: it empties the
 * comment input of the parent's EvaluateCommentActivity and then dismisses the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class ClearDialogConfirmListener implements View.OnClickListener {
    private final Dialog dialog;
    final EvaluateClearClickListener parent;

    ClearDialogConfirmListener(EvaluateClearClickListener evaluateClearClickListener,
                               Dialog dialog2) {
        parent = evaluateClearClickListener;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View v) {
        parent.activity.commentInput.setText("");
        dialog.dismiss();
    }
}
