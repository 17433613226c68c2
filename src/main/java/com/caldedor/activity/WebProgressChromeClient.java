/*
 * Shows APPHelpActivity's progress bar while a page loads and hides it once WebView reports 100,
 * driven by onProgressChanged.
 */
package com.caldedor.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 自动进度条.
 *
 */
public final class WebProgressChromeClient extends WebChromeClient {
    final APPHelpActivity activity;

    public WebProgressChromeClient(APPHelpActivity appHelpActivity) {
        activity = appHelpActivity;
    }

    /* (non-Javadoc)
     * @see android.webkit.WebChromeClient#onProgressChanged(android.webkit.WebView, int)
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            // isShown also checks ancestors, so the bar is set visible whenever it or any parent
            // is hidden; repeat reports below 100 change nothing once it shows.
            if (!activity.progressBar.isShown()) {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (activity.progressBar.isShown()) {
                activity.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
