/*
 * Tracks whether the sell-side reply is too long: after each edit, the display length from
 * FormatUtils.getDisplayLength is compared with 300 and tooLong is set to match.
 */
package com.caldedor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;

final class MessageSellTalkingTextWatcher implements TextWatcher {
	MessageSellTalkingTextWatcher(MessageSellTalkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A length of exactly 300 is allowed. While the text is over the limit, every further edit
		// shows the long toast again.
		if (FormatUtils.getDisplayLength(s.toString()) > 300) {
			activity.tooLong = true;
			Toast.makeText(activity, "超过300字，请进行删减",
					Toast.LENGTH_LONG).show();
		} else {
			activity.tooLong = false;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	final MessageSellTalkingActivity activity;
}
