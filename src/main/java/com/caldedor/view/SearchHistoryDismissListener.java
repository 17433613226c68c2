/*
 * Click listener that only closes the dialog it was built with, for dialogs opened from
 * SearchHistoryFragment.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.view.View;

final class SearchHistoryDismissListener implements View.OnClickListener {
	final SearchHistoryFragment fragment;
	private final Dialog dialog;

	SearchHistoryDismissListener(
			SearchHistoryFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
