/*
 * Back button for the in-app browser. It steps back through the WebView history while any remains
 * and closes the screen once the history is used up.
 */
package com.caldedor.activity;

import android.view.View;

final class WebViewBackClickListener implements View.OnClickListener {

    final CaldedorWebView webView;

    WebViewBackClickListener(CaldedorWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.webView.canGoBack()) {
            webView.webView.goBack();
        } else {
            webView.finish();
        }
    }
}
