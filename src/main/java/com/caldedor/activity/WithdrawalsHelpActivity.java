/*
 * Shows the withdrawal help page from WebUrls.withdrawalsHelpUrl in a zoomable WebView.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.caldedor.util.WebUrls;
import com.sl.caldedor.R;

//提现帮助页
public class WithdrawalsHelpActivity extends BaseActivity {
	WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.withdrawals_help);		
		webView = (WebView) findViewById(R.id.withdrawals_help_webview);

	}

	public void btnBack(View v){
		this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Wide viewport together with overview mode fits the page to the screen width.
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Set up and loaded in onStart, so the page reloads each time the screen becomes visible
        // again.
        webView.loadUrl(WebUrls.withdrawalsHelpUrl());
	    webView.setFocusable(true);
	    webView.requestFocus();
	    webView.setFocusableInTouchMode(true);
	    webView.setOnClickListener(new FocusClickListener(this));
	}


}
