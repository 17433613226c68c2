/*
 * Shows the service terms page from WebUrls.starTermsUrl in a zoomable WebView that fits the page
 * to the screen. Unless the "isshow" extra is false, agree and disagree buttons are shown. Each
 * returns result code 11 with a boolean "regist" extra (true or false) and closes the page. The
 * back button only closes the page, and the login button is hidden.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedor.util.WebUrls;
import com.sl.caldedor.R;

/**
 * <p>
 * 服务条款页面，包含注册时和未注册时两种状态
 * </p>
 * 
 * 
 */
public class ServiceTermsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 标题左边的按钮
	 */
	private Button backButton;

	/**
	 * 标题右边的按钮
	 */
	private Button registButton;

	/**
	 * 标题文字
	 */
	private TextView titleText = null;

	/**
	 * webView的加载器
	 */
	WebView termsWebView = null;

	/**
	 * 是否显示同意按钮的布局
	 */
	private LinearLayout termsButtonLayout;

	/**
	 * 同意服务条款
	 */
	private Button agreeButton = null;

	/**
	 * 不同意服务条款
	 */
	private Button disagreeButton = null;

	/**
	 * 获取初始化信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_terms);

		Bundle loginInfo = this.getIntent().getExtras();
		boolean isShowbtns = true;

		if (loginInfo != null) {
			// A missing extras bundle or a missing "isshow" key both leave the buttons visible.
			isShowbtns = loginInfo.getBoolean("isshow", true);
		}

		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);

		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registButton.setText("登录");
		// The login button is hidden here, so its click case in onClick is reachable only if it is
		// shown again.
		registButton.setVisibility(View.GONE);
		registButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		titleText.setText("服务条款");
		titleText.setTextSize(20);

		termsButtonLayout = (LinearLayout) findViewById(R.id.service_terms_btn_layout);

		agreeButton = (Button) findViewById(R.id.I_agree_terms);
		agreeButton.setOnClickListener(this);

		disagreeButton = (Button) findViewById(R.id.I_not_agree_terms);
		disagreeButton.setOnClickListener(this);

		termsWebView = (WebView) findViewById(R.id.webview_service_terms);
		// 设置WebView属性
		termsWebView.getSettings().setSupportZoom(true); // 支持缩放
		termsWebView.getSettings().setBuiltInZoomControls(true); // 显示缩放控件
		// Wide viewport with overview mode loads the page zoomed out to fit the screen width.
		termsWebView.getSettings().setUseWideViewPort(true);
		termsWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕大小

		termsWebView.loadUrl(WebUrls.starTermsUrl());// 请求页面
		termsWebView.setFocusable(true);// 设置webview拥有焦点事件
		termsWebView.requestFocus();// 设置webview可获得焦点
		termsWebView.setFocusableInTouchMode(true);// 设置webview能够触屏模式

		termsWebView.setOnClickListener(new ServiceTermsFocusListener(this));
		termsButtonLayout.setVisibility(isShowbtns ? View.VISIBLE : View.GONE);
	}

	/**
	 * 标题左按钮：返回 标题右按钮：登录 正文：两个按钮，分别返回同意或不同意的结果并关闭页面（finish）
	 */
	@Override
	public void onClick(View v) {
		// Callers must check for result code 11 rather than RESULT_OK and read "regist" to learn
		// whether the user agreed.
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.login_titleright_btn_regist:
			// 进入登录画面
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.I_agree_terms:
			// 同意服务条款
			Intent intent1 = new Intent();
			intent1.putExtra("regist", true);
			setResult(11, intent1);
			finish();
			break;
		case R.id.I_not_agree_terms:
			// 不同意服务条款
			Intent intent2 = new Intent();
			intent2.putExtra("regist", false);
			setResult(11, intent2);
			finish();
			break;
		default:
			break;
		}
	}
}
