/*
 * Shows the questionnaire page for one task in a WebView. onCreate copies the channel code and app
 * version into HttpTask's static fields, then builds the page URL from HttpTask.baseUrl, client
 * and device query parameters, and the task id taken from the "infoid" extra. The title's complete
 * button asks the page to submit through its own taskSubmit function, and the page answers through
 * the "caldedor" interface. A remind dialog offers to open the income and expense detail screen or
 * to cancel.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.callback2.HttpTask;
import com.caldedor.util.AppUtils;
import com.caldedor.util.DeviceUtil;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

/**
 * Shows the questionnaire page for one task in a WebView and lets the page report back through the
 * "caldedor" JS interface.
 */
public class Questionnaire extends BaseActivity implements OnClickListener{
	public String url;

	View remindView;

	int pendingCount;

	public String alertMessage;

	public int alertCode;

	public int taskId;

	WindowManager windowManager;

	int screenWidth;

	WebView webView;

	Dialog remindDialog;

	public Button backButton;

	public Button completeButton;

	private LayoutInflater layoutInflater;

	QuestionnaireHandler alertHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire);

		// The remind view and its three controls are inflated and wired here, before any page
		// content loads.
		remindDialog = new Dialog(this, R.style.notitle_dialog);
		layoutInflater = LayoutInflater.from(this);
		remindView = layoutInflater.inflate(R.layout.complete_extratask_remind,
				null);
		this.checkAccountButton = (Button) remindView
				.findViewById(R.id.complete_extra_task_remind_check_account);
		this.checkAccountButton.setOnClickListener(this);
		this.cancelButton = (Button) remindView
				.findViewById(R.id.complete_extra_task_remind_cancle);
		this.cancelButton.setOnClickListener(this);
		this.remindMessage = (TextView) remindView
				.findViewById(R.id.complete_extratask_remind_message);
		Bundle extras = getIntent().getExtras();
		// Without an "infoid" extra, taskId stays 0, so the URL ends with "&taskid=0".
		if (extras != null && extras.containsKey("infoid")) {
			this.taskId = extras.getInt("infoid");
		}
		// These are static fields, so the values written here are visible to all other code that
		// uses HttpTask.
		HttpTask.channelId = AppUtils.readChannelCode(this);
		PackageInfo pif = AppUtils.getPackageInfo(this);
		// The version name is replaced only when the package reports a non-empty name. Otherwise
		// the earlier static value is kept.
		if (pif != null && pif.versionName != null && !pif.versionName.equals("")) {
			HttpTask.versionName = pif.versionName;
		}

		String extend ="?cv="+HttpTask.versionName+"&ct=2&ua="+HttpTask.userAgent+"&userid=" + AppState.getUserId(this)
				+ "&channelid=" + HttpTask.channelId
				+ "&did=" + DeviceUtil.getDeviceId(this)
				+ "&imsi=" + DeviceUtil.getImsi(this)
				+ "&net=" + DeviceUtil.getNetworkType(this);

		// The result is baseUrl, then the page path, then
		// "?cv=…&ct=2&ua=…&userid=…&channelid=…&did=…&imsi=…&net=…". The task id is appended after
		// that.
		this.url=HttpTask.baseUrl+"www/extraIncome_questionnaireDetail.html"+extend;

		this.url =this.url + "&taskid=" + this.taskId;
		System.out.println("path::::::::" + this.url);
		webView = (WebView) findViewById(R.id.webview);
		backButton = (Button) findViewById(R.id.title_back_button);
		this.backButton.setOnClickListener(this);
		this.completeButton = (Button) findViewById(R.id.title_complete_button);
		// The handler is created before the JS interface is registered, so taskAlert can use it.
		this.alertHandler = new QuestionnaireHandler(this);
		completeButton.setOnClickListener(this);
		final WebSettings settings = webView.getSettings();
		// Caching is turned off, so every load fetches the page from the server again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setJavaScriptEnabled(true);
		// Registered before loadUrl so the page can call caldedor.taskAlert from its first load.
		webView.addJavascriptInterface(new Questionnaire$JSNotify(this), "caldedor");
		webView.loadUrl(this.url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_button:
			this.finish();
			break;
		case R.id.title_complete_button:
			// This runs the page's own taskSubmit function. The page reports the outcome through
			// caldedor.taskAlert.
			webView.loadUrl("javascript:taskSubmit()");
			break;
		case R.id.complete_extra_task_remind_cancle:
			remindDialog.dismiss();
			// finishOnCancel starts as false, so by default cancel only closes the dialog.
			if (finishOnCancel) {
				finish();
			}
			break;
		case R.id.complete_extra_task_remind_check_account:
			// This opens the income and expense detail screen with update set to 1, then closes
			// both the dialog and this screen.
			Intent intent = new Intent(this, PropertyDetailIncomeOrPayActivity.class);
			intent.putExtra("update", 1);
			startActivity(intent);
			remindDialog.dismiss();
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("Questionnaire");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	boolean finishOnCancel = false;

	private Button cancelButton;

	Button checkAccountButton;

	TextView remindMessage;
}
