/*
 * On click, focuses the CaldedorWebView's inner web view, first with requestFocus and then from
 * touch.
 */
package com.caldedor.activity;

import android.view.View;

final class WebViewFocusListener implements View.OnClickListener {
	final CaldedorWebView webView;

	WebViewFocusListener(CaldedorWebView caldedorWebView) {
		webView = caldedorWebView;
	}

	@Override
	public final void onClick(View view) {
		webView.webView.requestFocus();
		webView.webView.requestFocusFromTouch();
	}
}
