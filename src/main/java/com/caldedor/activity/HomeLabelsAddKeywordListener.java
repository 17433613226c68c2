/*
 * Checks the keyword typed in the add dialog and sends it as an add request with action 1. Spaces
 * are stripped, and the keyword must have at least two characters and must not equal any
 * sequenceKey in keysAdapter. Each failed check shows a toast and leaves the dialog open.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldedor.model.Sequence;

final class HomeLabelsAddKeywordListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    HomeLabelsAddKeywordListener(HomeLabelsActivity activity, EditText input,
            Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Every space is removed, not just those at the ends: " a b " becomes "ab". The result is
        // stored on the activity before it is checked.
        activity.pendingLabelName = input.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(activity.pendingLabelName)) {
            Toast.makeText(activity, "请输入关键词", Toast.LENGTH_LONG).show();
            return;
        } else {// 限制两个字以上的关键词操作
            // Length counts characters after space removal: "ab" passes and "a" is rejected.
            if (activity.pendingLabelName.length() >= 2) {
                // 同name不能加，添加后提示，在订阅列表中
                for (Object item : activity.keysAdapter.getItems()) {
                    Sequence label = (Sequence) item;
                    // Comparison is exact equality against each subscribed sequenceKey.
                    if (activity.pendingLabelName.equals(label.sequenceKey)) {
                        Toast.makeText(activity, "您输入的关键词已在您的订阅列表中",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                activity.hideKeyboard(input);
                // pendingAction is set before the call; add uses 1, HomeLabelsSelectListener uses
                // 2 and HomeLabelsClearAllListener uses 3.
                activity.pendingAction = 1;
                activity.services.startAddDelKeyword(activity,
                        activity, activity.pendingLabelName,
                        activity.pendingAction);
                // The dialog closes only after the request has been sent.
                dialog.dismiss();
            } else {
                // 限制两个字以上的关键词操作
                Toast.makeText(activity, "请输入两字以上的关键词", Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
