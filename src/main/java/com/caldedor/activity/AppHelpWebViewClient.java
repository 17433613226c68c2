/*
 * Handles page loads in the help screen's web view and swaps it for an error panel when loading
 * fails. Both failure callbacks hide activity.webView, show activity.errorLayout and put a message
 * in activity.errorText. Link clicks are loaded back into the same web view.
 */
package com.caldedor.activity;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sl.caldedor.R;

public final class AppHelpWebViewClient extends WebViewClient {

    /**
     * The help activity whose webView, errorLayout and errorText are switched on failure.
     */
    final APPHelpActivity activity;

    public AppHelpWebViewClient(APPHelpActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        // The format string receives the description first and the error code second, so its
        // placeholders must follow that order.
        activity.errorText.setText(String.format(activity.getResources()
                .getText(R.string.app_help_view_load_error_code_text).toString(),
                description, errorCode));
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        activity.webView.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.VISIBLE);
        // SSL failures show a fixed message without any details from the SslError.
        activity.errorText.setText(activity.getResources().getText(
                R.string.app_help_view_load_error_text));
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into the given view and returning true keeps navigation inside this web
        // view instead of handing the link to another app.
        view.loadUrl(url);
        return true;
    }
}
