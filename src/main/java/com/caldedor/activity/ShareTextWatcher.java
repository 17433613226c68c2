/*
 * Keeps the share screen's remaining-character counter in step with the text. After each edit it
 * measures the text with FormatUtils.getDisplayLength, shows 140 minus that length, and turns the
 * counter red once the length passes 140.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ShareTextWatcher implements TextWatcher {

    final ThirdPartyShareActivity activity;

    ShareTextWatcher(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int length = FormatUtils.getDisplayLength(s.toString());
        // A length of exactly 140 stays white; a length of 141 turns red and shows -1 remaining.
        if (length > 140) {
            activity.countText.setTextColor(Color.RED);
        } else {
            activity.countText.setTextColor(Color.WHITE);
        }
        String countText = String.format(activity.getResources().getString(
                R.string.information_publish_text_length_text), 140
                - length);
        activity.countText.setText(countText);
    }

    /**
     * Only the text after the edit matters, so the before and during callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }
}
