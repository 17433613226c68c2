/*
 * Runs a search from the right menu's input when Enter is pressed. Typed text opens
 * SearchHomeActivity with the text as the "key" extra and clears the field, while empty text
 * starts the "com.caldedor.search.home" action.
 */
package com.caldedor.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.activity.SearchHomeActivity;

/**
 * @Description: 搜索回车监听
 */
final class SearchKeyListener2 implements View.OnKeyListener {
	final RightMenuFragment fragment;

	SearchKeyListener2(RightMenuFragment rightMenuFragment) {
		this.fragment = rightMenuFragment;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only the key-down half of Enter acts, so one press starts one search.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
			// 关键字搜索
			fragment.searchInput.setFocusableInTouchMode(false);
			fragment.hideSoftInput();
			if (!TextUtils.isEmpty(fragment.searchInput.getText().toString())) {
				Intent intent = new Intent(
						HomeMainActivity.instance,
						SearchHomeActivity.class);				
				intent.putExtra("key", fragment.searchInput.getText().toString());
				HomeMainActivity.instance.startActivity(intent);
				fragment.searchInput.setText("");
			} else {
				HomeMainActivity.instance.startActivity(new Intent("com.caldedor.search.home"));

			}
		}
		// Returning false leaves every key, Enter included, to the view's normal handling.
		return false;
	}
}
