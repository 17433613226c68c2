/*
 * Shows the hosting CampaignActivity's error panel in place of its WebView when a page load fails
 * or hits a certificate error, and sends link clicks either to an external viewer or back into the
 * same WebView. It writes straight to the activity's webView, errorLayout and errorText fields, so
 * those must be set before any page loads.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sl.caldedor.R;

/**
 * 活动页面的WebViewClient，加载失败时显示错误提示
 */
public final class CampaignWebViewClient extends WebViewClient
{
	final CampaignActivity activity;
	public CampaignWebViewClient(CampaignActivity context){
		activity = context;
	}
	
    @Override
	public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl); 
		activity.webView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
		// The pattern receives the error description first and the numeric error code second.
		String pattern = activity.getResources().getText(R.string.app_help_view_load_error_code_text).toString();
		activity.errorText.setText(String.format(pattern, description, errorCode));			
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// The base handler cancels the request, so the page stays unloaded and only the generic
		// error text is shown.
		super.onReceivedSslError(view, handler, error);
		activity.webView.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
		activity.errorText.setText(activity.getResources().getText(R.string.app_help_view_load_error_text));
	}

    /* 凡是包含 baidu.com 的链接，都从外部浏览器打开网页 */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a plain substring test, so the text appearing anywhere in the URL, even in a
        // query string, sends it to an external viewer.
        if(url.contains("baidu.com")) {
	        Uri uri = Uri.parse(url);    
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);                
	        intent.setData(uri);
			activity.startActivity(intent);
        } else {
        	view.loadUrl(url);
        }
        // Returning true in both branches stops the WebView from handling the URL itself; the else
        // branch loads it in the same view instead.
        return true;
    }	
}
