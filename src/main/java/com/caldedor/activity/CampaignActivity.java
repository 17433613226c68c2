/*
 * Shows a campaign page from the "url" extra in a WebView, with caching off and JavaScript on. The
 * title shows a loading text at first, and chrome, page and download events go to helper objects
 * built around this activity. When the "state" extra is 3, an action button appears and the
 * "content" extra is read. Tapping that button sends a logged-in user to EmaiMegShareActivity with
 * that content and state, and anyone else to LoginActivity.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

public class CampaignActivity extends BaseActivity implements OnClickListener {
	WebView webView;
	ProgressBar progressBar;
	private Button backButton;
	private Button activeButton;
	LinearLayout errorLayout;
	TextView errorText;
	TextView titleText;
	private int state;
	private String url;
	private String content;
	String messageTitle = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.campaign_view_title_back_button:
			finish();
			break;
		case R.id.campaign_view_title_active_button:
			// A negative user id counts as not logged in, so the user gets a toast and is sent to
			// LoginActivity.
			if (AppState.getUserId(this) < 0) {
				Toast.makeText(this, "请先登录再进行操作!", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent intent = new Intent(this, EmaiMegShareActivity.class);
				// The share screen gets the "sms" flag together with the content and state that
				// were read in onCreate.
				intent.putExtra("flag", "sms");
				intent.putExtra("info", content);
				intent.putExtra("state", state);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.campaign_view);
		backButton = (Button) findViewById(R.id.campaign_view_title_back_button);
		activeButton = (Button) findViewById(R.id.campaign_view_title_active_button);
		progressBar = (ProgressBar) findViewById(R.id.campaign_view_title_progress);
		titleText = (TextView) findViewById(R.id.campaign_view_title_name);
		webView = (WebView) findViewById(R.id.campaign_view_web);
		errorLayout = (LinearLayout) findViewById(R.id.campaign_view_load_error_layout);
		errorText = (TextView) findViewById(R.id.campaign_view_load_error_textview);
		backButton.setOnClickListener(this);
		activeButton.setOnClickListener(this);
		// LOAD_NO_CACHE makes every open fetch the page from the network instead of showing a
		// cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new CampaignChromeClient(this));
		webView.setWebViewClient(new CampaignWebViewClient(this));
		webView.setDownloadListener(new CampaignDownloadListener(this));
		Bundle info = getIntent().getExtras();
		url = info.getString("url");
		state = info.getInt("state");
		messageTitle = info.getString("msgTitle");
		AppLog.debug("yujian", url);
		titleText.setText("加载中...");
		// content is read only for state 3; in every other state it stays null, but the button
		// that would send it is gone.
		if (state == 3) {
			activeButton.setVisibility(View.VISIBLE);
			content = info.getString("content");
		} else {
			activeButton.setVisibility(View.GONE);
		}
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
