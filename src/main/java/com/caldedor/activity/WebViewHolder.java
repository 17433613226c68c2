package com.caldedor.activity;

/**
 * Keeps a final reference to a single CaldedorWebView.
 */
final class WebViewHolder {
	final CaldedorWebView webView;

	WebViewHolder(CaldedorWebView caldedorWebView) {
		this.webView = caldedorWebView;
	};
}
