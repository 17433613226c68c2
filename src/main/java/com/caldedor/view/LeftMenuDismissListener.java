/*
 * Click listener that only closes the dialog it was built with, for dialogs opened from
 * LeftMenuFragment.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.view.View;

final class LeftMenuDismissListener implements View.OnClickListener {
	final LeftMenuFragment fragment;
	private final Dialog dialog;

	LeftMenuDismissListener(LeftMenuFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
