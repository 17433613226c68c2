/*
 * Shows a title bar over a WebView that loads the page given by WebUrls.starTermsPageUrl(); the
 * back button closes the screen and the right title button is hidden. onResume stages the value
 * "GradeIntegral" through UiHelper and onPause commits it, so each time the screen is visible
 * there is one stage and then one commit.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.util.UiHelper;
import com.caldedor.util.WebUrls;
import com.sl.caldedor.R;

/**
 * 等级积分说明
 */
public class GradeIntegralActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button registButton;
	private TextView titleText;
	WebView webView = null;
	@Override
	public void onClick(View view) {
		// Only the back button is handled; any other view id falls through and does nothing.
		switch (view.getId()) {
			case R.id.login_titleleft_btn_back:
				finish();
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grade_integral);
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		// GONE also gives up the button's layout space, leaving only the back button and the
		// title.
		registButton.setVisibility(View.GONE);
		titleText.setTextSize(20);
		titleText.setText("等级积分说明");
		webView = (WebView) findViewById(R.id.webview_grade_integal);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// A wide viewport plus overview mode lays the page out at its own width and then zooms out
		// so it fits the screen; the zoom controls let the user enlarge it again.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		String path = WebUrls.starTermsPageUrl();
		webView.loadUrl(path);
		webView.setFocusable(true);
		webView.requestFocus();
		webView.setFocusableInTouchMode(true);
		webView.setOnClickListener(new GradeIntegralFocusClickListener(this));
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("GradeIntegral");
	}
}
