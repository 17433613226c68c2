/*
 * Handles Enter on the search box. On key down it makes the box non-focusable again, hides the
 * soft keyboard if it is active, and starts a search with the same order as the search button:
 * typed text (then cleared), else a non-default hint, else the generic search action.
 */
package com.caldedor.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SearchHomeActivity;
import com.sl.caldedor.R;

final class SearchKeyListener implements View.OnKeyListener {
	final ChannelView owner;

	SearchKeyListener(ChannelView channelView) {

		owner = channelView;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acting only on ACTION_DOWN keeps one Enter press, which also sends ACTION_UP, from
		// searching twice.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			owner.searchInput.setFocusableInTouchMode(false);
			InputMethodManager imm = (InputMethodManager) HomeMainActivity.instance
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(owner.searchButton.getWindowToken(),
						0);
			}
			if (!TextUtils.isEmpty(owner.searchInput.getText().toString())) {
				Intent intent = new Intent(HomeMainActivity.instance,
						SearchHomeActivity.class);
				intent.putExtra("key", owner.searchInput.getText().toString());
				HomeMainActivity.instance.startActivity(intent);
				owner.searchInput.setText("");

			} else {
				if (!owner.searchInput
						.getHint()
						.toString()
						.equals(HomeMainActivity.instance.getResources()
								.getString(R.string.home_search_defualt_text))) {
					Intent intent = new Intent(HomeMainActivity.instance,
							SearchHomeActivity.class);
					intent.putExtra("key", owner.searchInput.getHint()
							.toString());
					HomeMainActivity.instance.startActivity(intent);
				} else {
					HomeMainActivity.instance.startActivity(new Intent(
							"com.caldedor.search.home"));
				}
			}
		}
		// Returning false passes the key on to the EditText's own handling as well.
		return false;
	}
}
