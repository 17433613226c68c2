/*
 * Shows a remote help page in a WebView, with a back button, a progress bar and error views looked
 * up from the layout. onCreate attaches the close listener and the two client objects, each built
 * with this activity, turns off caching and then starts the load. The Back key walks back through
 * the WebView's page history before it falls through to the default key handling.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sl.caldedor.R;

public class APPHelpActivity extends BaseActivity {
	
	private Button backButton;
	
	/**
	 * These views are package-private, so other classes in com.caldedor.activity can reach them.
	 */
	WebView webView;
	ProgressBar progressBar;
	LinearLayout errorLayout;
	TextView errorText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_help_view);
		
		backButton = (Button) findViewById(R.id.app_help_view_title_back_button);
		progressBar = (ProgressBar) findViewById(R.id.app_help_view_title_progress);
		errorLayout = (LinearLayout) findViewById(R.id.app_help_view_load_error_layout);
		errorText = (TextView) findViewById(R.id.app_help_view_load_error_textview);
		webView = (WebView) findViewById(R.id.app_help_view_webview);
		
		backButton.setOnClickListener(new APPHelpCloseListener(this));
		
		// 不使用缓存，始终从网络加载
		WebSettings webSettings = webView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		WebProgressChromeClient webChromeClient = new WebProgressChromeClient(this);
		
		AppHelpWebViewClient webViewClient = new AppHelpWebViewClient(this);

		webView.setWebChromeClient(webChromeClient);

		webView.setWebViewClient(webViewClient);

		// Both clients are attached before this call, so their callbacks already apply to the
		// first page load.
		webView.loadUrl("http://wap.help-site.example/client/help.html");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only while the WebView has history to return to; otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
