/*
 * Handles the clear button on EvaluateCommentAddActivity: when the comment input holds any text it
 * opens a two-button confirmation dialog, with AddClearDialogCancelListener on the left button and
 * AddClearDialogConfirmListener, which clears the input, on the right. Each click builds a new
 * Dialog, and both listeners get this object so they can reach the activity.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sl.caldedor.R;

final class EvaluateAddClearClickListener implements View.OnClickListener {
    final EvaluateCommentAddActivity activity;

    EvaluateAddClearClickListener(
            EvaluateCommentAddActivity evaluateCommentAddActivity) {
        activity = evaluateCommentAddActivity;
    }

    @Override
    public final void onClick(View view) {
        // An empty input opens no dialog, so the click does nothing.
        if (!activity.commentInput.getText().toString().equals("")) {
            final Dialog dialog = new Dialog(activity,
                    R.style.notitle_dialog);
            dialog.setContentView(R.layout.dialog_two_button);
            ((TextView) dialog
                    .findViewById(R.id.dialog_two_button_title)).setText("提示");
            ((TextView) dialog
                    .findViewById(R.id.dialog_two_button_content_text))
                    .setText("确定刪除所有文字？");
            ((Button) dialog.findViewById(R.id.dialog_two_button_left_btn))
                    .setOnClickListener(new AddClearDialogCancelListener(this, dialog));
            ((Button) dialog.findViewById(R.id.dialog_two_button_right_btn))
                    .setOnClickListener(new AddClearDialogConfirmListener(this, dialog));
            dialog.show();
        }
    }
}
