/*
 * A WebViewClient that holds its CaldedorWebView and overrides no callbacks.
 */
package com.caldedor.activity;

import android.webkit.WebViewClient;

public final class CaldedorWebViewClient extends WebViewClient {
	final CaldedorWebView webView;

	public CaldedorWebViewClient(CaldedorWebView caldedorWebView) {
		webView = caldedorWebView;
	}
}
