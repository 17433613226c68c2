/*
 * Shows a help page in a zoomable WebView loaded from the helpUrl intent extra, and reloads it
 * when the view is clicked.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class DutyHelpActivity extends BaseActivity {
	private String helpUrl;
	WebView webView;
	
	public void click(View v) {
		finish();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duty_help);
		// This is null when the starting intent carries no helpUrl extra, as when DutyActivity
		// opens this screen.
		helpUrl = getIntent().getStringExtra("helpUrl");
		webView = (WebView) findViewById(R.id.webview_service_terms);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.loadUrl(helpUrl);
		webView.setFocusable(true);  
		webView.requestFocus();
		webView.setFocusableInTouchMode(true);
		webView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			webView.loadUrl(helpUrl);
			}
	    }); 
	}
	
    protected void onPause() {
    	super.onPause();
    	
    	UiHelper.commitPendingValue();
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Stages a value under DutyHelp on resume, and onPause commits it.
		UiHelper.stagePendingValue("DutyHelp");
    }
}
