/*
 * On cancel, dismisses the YiJian dialog and toggles the soft keyboard with HIDE_NOT_ALWAYS.
 * Because it toggles rather than only hides, the result depends on the keyboard's current state.
 */
package com.caldedor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class YiJianCancelListener implements View.OnClickListener {
	final YiJian activity;

	YiJianCancelListener(YiJian yiJian) {
		activity = yiJian;
	}

	@Override
	public final void onClick(View view) {
		activity.dialog.dismiss();
		InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
