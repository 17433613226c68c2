/*
 * Updates the remaining-count label after each edit, colouring it by the display length of the
 * text and showing 300 minus that length.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ReportMessageTextWatcher implements TextWatcher {

    final ReportMessage activity;

    ReportMessageTextWatcher(ReportMessage activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = FormatUtils.getDisplayLength(s.toString());
        // Above 300 the label turns red, from 1 to 300 it is black, and at 0 it is white.
        if (length > 300) {
        	activity.limitText.setTextColor(Color.RED);
        } else if (length <= 300 && length > 0) {
        	activity.limitText.setTextColor(Color.BLACK);
        } else {
        	activity.limitText.setTextColor(Color.WHITE);
        }
        // The count can go negative: a display length of 320 shows -20.
        final String title = String.format(this.activity.getResources()
                .getString(R.string.information_publish_text_length_text),
                300 - length);
        activity.limitText.setText(title);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
