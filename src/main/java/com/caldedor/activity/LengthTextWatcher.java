/*
 * After each edit, updates the YiJian screen's remaining-length counter. It measures the text with
 * FormatUtils.getDisplayLength against a limit of 300 and colours the counter by how full it is.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class LengthTextWatcher implements TextWatcher {
	final YiJian activity;

	LengthTextWatcher(YiJian yiJian) {
		activity = yiJian;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		String text = editable.toString();
		int textLength = FormatUtils.getDisplayLength(text);
		// Over 300 the counter turns red, from 1 to 300 black, and when empty white.
		if (textLength > 300) {
			activity.numText.setTextColor(Color.RED);
		} else if (textLength <= 300 && textLength > 0) {
			activity.numText.setTextColor(Color.BLACK);
		} else {
			activity.numText.setTextColor(Color.WHITE);
		}
		// The remaining count goes negative past the limit: a display length of 320 fills the
		// format string with -20.
		String temp = String.format(activity.getResources().getString(
				R.string.information_publish_text_length_text), 300 - textLength);

		activity.numText.setText(temp);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}
}
