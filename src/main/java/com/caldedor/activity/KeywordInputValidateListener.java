/*
 * Validates a subscription keyword typed into a dialog and, if it is accepted, asks the background
 * service to add it. The trimmed text is stored in the activity's labelTitle before any check, so
 * that field holds the last attempt even when it is rejected. Empty input, input shorter than two
 * characters, and input equal to the city of any existing adapter item each show a long toast and
 * keep the dialog open.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.caldedor.model.LocationInfo;

final class KeywordInputValidateListener implements View.OnClickListener {

    final SubscriptionMainActivity activity;

    private final EditText textInput;

    private final Dialog dialog;

    KeywordInputValidateListener(SubscriptionMainActivity activity, EditText textInput, Dialog dialog) {
        this.activity = activity;
        this.textInput = textInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Only ASCII spaces are removed, so "a b" becomes "ab" while tabs and other whitespace
        // remain.
        activity.labelTitle = textInput.getText().toString().replace(" ", "");
        if (TextUtils.isEmpty(activity.labelTitle)) {
            Toast.makeText(activity, "请输入关键词", Toast.LENGTH_LONG)
                    .show();
        } else if (activity.labelTitle.length() >= 2) {
            boolean isHave = false;
            // The duplicate check is an exact, case-sensitive match against each item's city
            // field.
            for (LocationInfo item : activity.adapter.getItems()) {
                if (activity.labelTitle.equals(item.city)) {
                    isHave = true;
                    break;
                }
            }
            if (isHave) {
                Toast.makeText(activity, "您输入的关键词已在您的订阅列表中",
                        Toast.LENGTH_LONG).show();
            } else {
                activity.services.startAddUserLabel(activity,
                        activity, activity.labelTitle);
                dialog.dismiss();
            }
        } else {
            Toast.makeText(activity, "请输入两字以上的关键词",
                    Toast.LENGTH_LONG).show();
        }
    }
}
