/*
 * Action button for the in-app browser. When the webView's enabled flag is set, it closes the
 * screen; otherwise it loads the URL typed into addressInput.
 */
package com.caldedor.activity;

import android.view.View;

final class WebViewActionClickListener implements View.OnClickListener {

    final CaldedorWebView webView;

    WebViewActionClickListener(CaldedorWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onClick(View v) {
        if (webView.enabled) {
            webView.finish();
        } else {
            webView.loadUrl(webView.addressInput.getText().toString());
        }
    }
}
