/*
 * Sets the trading screen's overLimit flag according to whether the typed text's display length
 * exceeds 300.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;

final class MessageBuyTalkingTextWatcher implements TextWatcher {
	final MessageBuyTalkingActivity activity;

	MessageBuyTalkingTextWatcher(final MessageBuyTalkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Checked after every edit, so the long toast repeats on each change while the text is
		// over the limit; a length of exactly 300 is still allowed.
		if (FormatUtils.getDisplayLength(s.toString()) > 300) {
			this.activity.overLimit = true;
			Toast.makeText(this.activity, "超过300字，请进行删减", Toast.LENGTH_LONG).show();
		} else {
			this.activity.overLimit = false;
		}
	}
}
