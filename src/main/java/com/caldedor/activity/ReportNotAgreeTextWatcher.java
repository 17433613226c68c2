/*
 * Text watcher for the drawback-reason field that shows how much of a 300-unit limit is left. It
 * measures with FormatUtils.getDisplayLength rather than the raw string length.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ReportNotAgreeTextWatcher implements TextWatcher {
	final ReportNotAgreeDrawBackReasonActivity activity;
	ReportNotAgreeTextWatcher(ReportNotAgreeDrawBackReasonActivity activity) {
	    this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
		int len = FormatUtils.getDisplayLength(arg0.toString());
		// Over 300 turns the counter red and shows a toast on every edit that stays over the
		// limit. Exactly 0 is gray, and 1 to 300 is black.
		if (len > 300) {
			activity.limitText.setTextColor(Color.RED);
			Toast.makeText(activity, "请输入300字以内的内容", Toast.LENGTH_LONG).show();
		} else if (len == 0) {
			activity.limitText.setTextColor(Color.GRAY);
		} else {
			activity.limitText.setTextColor(Color.BLACK);
		}
		// The remaining count is not clamped: a display length of 305 is formatted as -5.
		String leftText = String.format(activity.getResources()
				.getString(R.string.evaluate_length_limit_text), 
				300 - len);
		activity.limitText.setText(leftText);

	}

	@Override
	public final void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}
	
	@Override
	public final void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
}
