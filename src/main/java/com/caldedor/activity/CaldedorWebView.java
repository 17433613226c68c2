/*
 * Shows the "web_url" extra in a WebView with JavaScript, zoom and a wide viewport. An address bar
 * is made visible when the "web_title" extra is true. loadUrl is the one path for loading a page:
 * it adds a scheme when needed and mirrors the address into the bar when the bar is shown. Focus
 * changes, button clicks, progress, page events and downloads are handled by helper objects that
 * are built around this activity. The back key steps back through the page history before it
 * leaves the screen.
 */
package com.caldedor.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sl.caldedor.R;

public class CaldedorWebView extends BaseActivity {
	WebView webView;
	ProgressBar progressBar;
	EditText addressInput;
	private TextView backButton;
	Button commitButton;
	boolean enabled = true;
	private boolean showTitle = false;
	private OnFocusChangeListener focusListener = new CaldedorWebViewFocusListener(this);
	private OnClickListener backListener = new WebViewBackClickListener(this);
	private OnClickListener commitListener = new WebViewActionClickListener(
			this);
	private DownloadListener downloadListener = new WebDownloadListener(this);

	final void loadUrl(String url) {
		if (!url.contains("http"))
			url = "http://" + url;
		// The address field is written only when the title bar is shown, so it never holds a URL
		// while it is hidden.
		if (showTitle) {
			addressInput.setText(url);
		}
		webView.loadUrl(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		webView = (WebView) findViewById(R.id.webview);
		addressInput = (EditText) findViewById(R.id.webview_address);
		addressInput.setOnFocusChangeListener(focusListener);
		backButton = (TextView) findViewById(R.id.webview_btn_back);
		backButton.setOnClickListener(backListener);
		commitButton = (Button) findViewById(R.id.webview_btn_commit);
		commitButton.setOnClickListener(commitListener);
		progressBar = (ProgressBar) findViewById(R.id.exp_bar);
		progressBar.setMax(100);
		backButton.setFocusable(true);
		backButton.setFocusableInTouchMode(true);
		// The launching intent must carry extras; a missing "web_title" reads as false, which
		// keeps the title bar hidden.
		Bundle info = getIntent().getExtras();
		String url = info.getString("web_url");
		showTitle = info.getBoolean("web_title");
		if (showTitle) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.webview_title_layout);
			layout.setVisibility(View.VISIBLE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Before 4.2 every public method of the bridge, getClass() too, is open to any page loaded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebViewHolder(this), "caldedor");
		}
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		// The first load comes after the JavaScript, zoom and progress settings, so the initial
		// page already loads with them in effect.
		loadUrl(url);
		webView.setWebViewClient(new CaldedorWebViewClient(this));
		webView.setDownloadListener(downloadListener);
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setFocusableInTouchMode(true);
		webView.setOnClickListener(new WebViewFocusListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the page has history, back steps back one page and the key is consumed; only when
		// there is none does the activity handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
