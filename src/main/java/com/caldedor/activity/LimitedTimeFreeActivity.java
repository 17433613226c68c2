/*
 * Lets the user pick a start and an end date-time for the page whose "id" arrives in the launching
 * intent, then submits both through the bound CaldedorServices. onCreate binds the service, fills
 * both fields with the current time and sets startCalendar. The date pickers are built on first
 * tap and then reused. Commit sends the text of both views. onSuccess reads the JSON reply: a
 * "state" of 0 opens a one-button confirmation dialog, and any other state shows the server's
 * "msg" as a toast, if there is one.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class LimitedTimeFreeActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	CaldedorServices service;

	DateTimeDialog startDialog;
	DateTimeDialog endDialog;

	private Button backButton;
	private Button commitButton;

	TextView startView;
	TextView endView;

	/**
	 * initData sets this, so it is non-null from onCreate onward; the end picker will not open
	 * while it is null.
	 */
	Calendar startCalendar;

	private int pageId;

	private ServiceConnection connection = new LimitedTimeServiceConnection(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.limited_time_free_view_title_back_button:
			finish();
			break;
		// 时间设置
		case R.id.limited_time_free_view_start:
			// The dialog is built on the first tap and cached in the field, so later taps show the
			// same instance.
			if (startDialog == null) {
				startDialog = new DateTimeDialogBuilder(this).setSureButton("确定", new LimitedTimeStartDateClickListener(this))
						.setCancelText("取消").setDefaultYearRange().create();
			}
			startDialog.show();
			break;
		case R.id.limited_time_free_view_end:
			if (startCalendar == null) {
				Toast.makeText(this, "请先设置开始时间！", Toast.LENGTH_LONG).show();
				break;
			}

			if (endDialog == null) {
				endDialog = new DateTimeDialogBuilder(this).setSureButton("确定", new LimitedTimeEndDateClickListener(this)).setCancelText("取消")
						.setDefaultYearRange().create();
			}
			endDialog.show();
			break;
		case R.id.limited_time_free_view_commit:
			// Commit taps do nothing while service is null.
			if (service == null) {
				break;
			}
			// Sends the strings currently shown, so what is submitted is whatever initData or the
			// picker listeners last wrote into the two views.
			service.startDoStall(this, this, pageId, startView.getText().toString(), endView.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limited_time_free_view);

		// Needs the launching intent to carry extras; getInt returns 0 when the "id" key is
		// absent.
		pageId = getIntent().getExtras().getInt("id");
		// 查找组件
		backButton = (Button) findViewById(R.id.limited_time_free_view_title_back_button);
		commitButton = (Button) findViewById(R.id.limited_time_free_view_commit);
		startView = (TextView) findViewById(R.id.limited_time_free_view_start);
		endView = (TextView) findViewById(R.id.limited_time_free_view_end);

		// 设置事件
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);

		Intent intent = new Intent(this, CaldedorServices.class);
		// BIND_AUTO_CREATE starts the service if it is not running; the matching unbindService
		// call is in onDestroy.
		bindService(intent, connection, Context.BIND_AUTO_CREATE);

		initData();
	}

	private void initData() {
		// 获得当前最新的时间。
		long currentTimeMillis = System.currentTimeMillis();
		// Both fields get the same formatted current time, so an untouched form submits identical
		// start and end values.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(currentTimeMillis);
		String data = FormatUtils.formatDate(cal);
		startView.setText(data);
		endView.setText(data);
		startCalendar = cal;
	}

	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
	}

	protected void onPause() {
		super.onPause();

		// Pairs with stagePendingValue in onResume, so each visible period is bracketed with this
		// page's label.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();

		UiHelper.stagePendingValue("LimitedTimeFree");

	}

	@Override
	public final void onError(int error) {

	}

	@Override
	public final void onSuccess(String result, int requestId) {
		AppLog.debug("LimitedTimeFreeActivity", "HTTP Result : " + result);
		try {
			JSONObject jObject = new JSONObject(result);
			// getInt throws JSONException when "state" is missing or not a number; the catch below
			// only prints the stack trace.
			int state = jObject.getInt("state");
			if (state == 0) {
				Dialog dialog = new Dialog(this, R.style.notitle_dialog);
				dialog.setContentView(R.layout.dialog_one_button);

				TextView title = (TextView) dialog.findViewById(R.id.dialog_one_button_title);
				title.setText("提示");
				TextView message = (TextView) dialog.findViewById(R.id.dialog_one_button_content_text);
				message.setText("恭喜您限免设置成功，通过审核后将在首页的“今日限免”栏目中展示。");

				// 确定
				Button right = (Button) dialog.findViewById(R.id.dialog_one_button_right_btn);
				// The listener receives both the activity and the dialog it belongs to.
				right.setOnClickListener(new LimitedTimeExitConfirmClickListener(this, dialog));
				dialog.show();

			} else {
				if (!jObject.isNull("msg")) {
					Toast.makeText(this, jObject.getString("msg"), Toast.LENGTH_LONG).show();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
