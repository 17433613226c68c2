/*
 * Keeps the activity's overLimit flag in step with whether the message's display length, as
 * FormatUtils measures it, is over 300.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;

final class CircleMessageTextWatcher implements TextWatcher {
    private final CircleMessageTalk activity;

    CircleMessageTextWatcher(CircleMessageTalk activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // This runs after every edit, so the toast shows again on each change while the text stays
        // over 300. Dropping to 300 or below clears the flag.
        if (FormatUtils.getDisplayLength(s.toString()) > 300) {
            activity.overLimit = true;
            Toast.makeText(activity, "超过300字，请进行删减", Toast.LENGTH_SHORT).show();
        } else {
            activity.overLimit = false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
