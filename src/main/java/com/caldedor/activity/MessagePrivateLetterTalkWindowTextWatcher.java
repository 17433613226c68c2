/*
 * Tracks whether the reply text is too long: after each edit, the display length from
 * FormatUtils.getDisplayLength is compared with 300 and overLimit is set to match.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;

final class MessagePrivateLetterTalkWindowTextWatcher implements TextWatcher {
	MessagePrivateLetterTalkWindowTextWatcher(
			MessagePrivateLetterTalkWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Exactly 300 still passes. While the text is over the limit, a long toast appears on
		// every further edit, not just once.
		if (FormatUtils.getDisplayLength(s.toString()) > 300) {
			activity.overLimit = true;
			Toast.makeText(activity, "超过300字，请进行删减",
					Toast.LENGTH_LONG).show();
		} else {
			activity.overLimit = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final MessagePrivateLetterTalkWindowActivity activity;
}
