/*
 * Mirror of the add-screen watcher for EvaluateCommentActivity: after each edit it computes the
 * remaining display length out of 200 and updates limitText's colour and text.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class EvaluateCommentTextWatcher implements TextWatcher {
    final EvaluateCommentActivity activity;

    EvaluateCommentTextWatcher(EvaluateCommentActivity evaluateCommentActivity) {
        activity = evaluateCommentActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        int temp = 200 - FormatUtils.getDisplayLength(editable.toString());

        // Fires on every edit that leaves the text over 200, not only on the first one past the
        // limit.
        if (temp < 0) {
			Toast.makeText(activity, "超过200字，请进行删减", Toast.LENGTH_LONG)
			.show();
		}

		// Length 0 gives grey with 200 shown, 200 gives black with 0, and 201 gives red with -1.
		if (FormatUtils.getDisplayLength(editable.toString()) > 200) {
			activity.limitText.setTextColor(Color.RED);

		} else if (FormatUtils.getDisplayLength(editable.toString()) == 0) {
			activity.limitText.setTextColor(Color.GRAY);
		} else {
			activity.limitText.setTextColor(Color.BLACK);
		}
		String evaluateLengthLimitText = String.format(activity.getResources()
				.getString(R.string.evaluate_length_limit_text), temp);
		activity.limitText.setText(evaluateLengthLimitText);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
