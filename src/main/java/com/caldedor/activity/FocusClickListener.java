/*
 * On click, moves focus to the help screen's web view, first with requestFocus and then in touch
 * mode.
 */
package com.caldedor.activity;

import android.view.View;

final class FocusClickListener implements View.OnClickListener {
	private final WithdrawalsHelpActivity activity;

	FocusClickListener(WithdrawalsHelpActivity helpActivity) {
		activity = helpActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.webView.requestFocus();
		activity.webView.requestFocusFromTouch();
	}
}
