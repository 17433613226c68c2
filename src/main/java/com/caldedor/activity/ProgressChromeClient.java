/*
 * Shows page load progress on the CaldedorWebView's progress bar, visible while loading and hidden
 * at 100.
 */
package com.caldedor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
	final CaldedorWebView webView;

	public ProgressChromeClient(CaldedorWebView caldedorWebView) {
		webView = caldedorWebView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		webView.progressBar.setProgress(newProgress);
		if (newProgress == 100) {
			webView.progressBar.setVisibility(View.GONE);
			// The bar is reset to 0 after hiding, so the next load starts from an empty bar.
			webView.progressBar.setProgress(0);
		} else {
			webView.progressBar.setVisibility(View.VISIBLE);
		}
	}
}
