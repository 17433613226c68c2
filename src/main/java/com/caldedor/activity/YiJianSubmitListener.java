package com.caldedor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class YiJianSubmitListener implements View.OnClickListener {
	final YiJian activity;

	YiJianSubmitListener(YiJian yiJian) {
		activity = yiJian;
	}

	@Override
	public final void onClick(View view) {
		// The dialog closes before resetInput runs. The keyboard is then toggled, as on cancel.
		activity.dialog.dismiss();
		activity.resetInput();
		InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
		manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
