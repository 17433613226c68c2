/*
 * Text watcher that updates ReportUser's length counter after each edit. It measures the text with
 * FormatUtils.getDisplayLength against a limit of 300 and colors the counter by range.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ReportUserTextWatcher implements TextWatcher {
	final ReportUser user;
	ReportUserTextWatcher(ReportUser user) {
	    this.user = user;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
		int len = FormatUtils.getDisplayLength(arg0.toString());
		// Red when over 300, black from 1 to 300. Exactly 0 ends up white.
		if (len > 300) {
			user.limitText.setTextColor(Color.RED);
		} else if (len <= 300
				&& len > 0) {
			user.limitText.setTextColor(Color.BLACK);
		} else {
			user.limitText.setTextColor(Color.WHITE);
		}
		// The count left is 300 minus the display length and goes negative past the limit, so 320
		// shows -20. No toast is raised here, only the color change.
		String leftText = String.format(user.getResources()
				.getString(R.string.information_publish_text_length_text), 
				300 - len);
		user.limitText.setText(leftText);

	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
	
	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
