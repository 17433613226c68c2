/*
 * Runs a filter screen for the asset detail list and returns the chosen filter to the screen that
 * opened it. The user picks income or expense from a popup anchored on the first row, picks start
 * and end dates from lazily built dialogs, picks a coin type with two radio buttons, and types
 * minimum and maximum amounts. The commit button reads all of these, packs them into a result
 * intent with result code 1, and finishes. The activity binds CaldedorServices in onCreate and
 * unbinds it in onDestroy, so the binding lasts for the activity's whole life.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldedor.control.BackgroundPopup;
import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.callback2.ResultListener;
import com.caldedor.json.ResponseParser;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class PropertyDetailSiftActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, ResultListener {

	private Button backButton;// 返回

	private Button registButton;// 注册

	private TextView titleText;// 标题

	/**
	 * The popup is shown on this row, and the same row is the view that BackgroundPopup is
	 * anchored to.
	 */
	private LinearLayout firstContentLayout = null;// 收支选择区域

	/**
	 * At commit, this label's text decides the deal type, not the dealType field.
	 */
	private TextView projectSelectorText = null;// 选择器

	TextView startDateText = null;// 开始日期

	TextView endDateText = null;// 结束日期

	DateTimeDialog startDatePicker = null;// 开始日期选择器

	DateTimeDialog endDatePicker = null;// 结束日期选择器

	private RadioGroup goldRadioGroup = null;// 类型

	private RadioButton goldRadioButton = null;// 金币

	private RadioButton caldedorGoldRadioButton = null;// 币币

	private EditText lowestPriceEdit = null;// 最低金额

	private EditText highestPriceEdit = null;// 最高金额

	private Button commitButton = null;// 提交

	private BackgroundPopup dealPopup = null;// 收入或支出

	/**
	 * Only onCheckedChanged changes this. It stays 1 until the second radio button is checked.
	 */
	private int goldType = 1;// 金币类型

	/**
	 * The commit case recomputes this from the selector label. Values set anywhere else are
	 * overwritten before they are sent.
	 */
	private int dealType = 1;// 类型 1:收入 0:支出 -1:不限

	CaldedorServices caldedorServices = null;

	/** 绑定后台服务 */
	private ServiceConnection serviceConnection = new SiftServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.property_detail_sift);

		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registButton.setOnClickListener(this);

		titleText.setTextSize(20);
		titleText.setText("资产明细筛选");
		registButton.setVisibility(View.GONE);// 隐藏注册按钮

		firstContentLayout = (LinearLayout) findViewById(R.id.layout_property_detail_first_content);
		firstContentLayout.setOnClickListener(this);
		// 收入或者支出选择器
		projectSelectorText = (TextView) findViewById(R.id.txt_property_detail_sift_selector_project);
		// This starting label matches the default dealType of 1, so an untouched screen commits as
		// income.
		projectSelectorText.setText("收入");

		startDateText = (TextView) findViewById(R.id.txt_property_detail_sift_start_data);
		startDateText.setOnClickListener(this);
		endDateText = (TextView) findViewById(R.id.txt_property_detail_sift_end_data);
		endDateText.setOnClickListener(this);

		goldRadioGroup = (RadioGroup) findViewById(R.id.radiogroup_property_detail_sift_gold);
		goldRadioButton = (RadioButton) findViewById(R.id.property_detail_sift_gold);
		goldRadioButton.setOnCheckedChangeListener(this);
		caldedorGoldRadioButton = (RadioButton) findViewById(R.id.property_detail_sift_caldedor_gold);
		caldedorGoldRadioButton.setOnCheckedChangeListener(this);

		lowestPriceEdit = (EditText) findViewById(R.id.edit_property_detail_sift_lowest_price);
		highestPriceEdit = (EditText) findViewById(R.id.edit_property_detail_sift_highest_price);

		commitButton = (Button) findViewById(R.id.btn_property_detail_sift_commit);
		commitButton.setOnClickListener(this);

		// 绑定后台服务
		bindService(new Intent(this, CaldedorServices.class), serviceConnection,
				Context.BIND_AUTO_CREATE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			this.finish();
			break;
		case R.id.layout_property_detail_first_content:// 收支选择器
			// Every tap inflates a new popup view and creates a new BackgroundPopup. dealPopup
			// then points at the newest one, which the sell and buy cases dismiss.
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final View pop = layoutInflater.inflate(
					R.layout.deal_record_select_pop, null);

			Button sell = (Button) pop.findViewById(R.id.deal_record_sell);
			Button buy = (Button) pop.findViewById(R.id.deal_record_buy);
			// Hiding the third entry and the second image leaves exactly two choices in the popup.
			pop.findViewById(R.id.deal_pop_third).setVisibility(View.GONE);
			pop.findViewById(R.id.pop_second_imag).setVisibility(View.GONE);

			sell.setText("收入");
			buy.setText("支出");

			// These buttons live inside the popup but report to this same onClick, which handles
			// them in the deal_record_sell and deal_record_buy cases.
			sell.setOnClickListener(this);
			buy.setOnClickListener(this);
			dealPopup = new BackgroundPopup(firstContentLayout);
			dealPopup.setAlignment(2);
			dealPopup.setContent(pop);
			dealPopup.show();
			break;
		case R.id.txt_property_detail_sift_start_data:// 开始时间选择器
			// The picker is built on the first tap and reused afterwards. Its confirm listener is
			// fixed when it is created.
			if (startDatePicker == null) {
				startDatePicker = new DateTimeDialogBuilder(this)
						.setSureButton("确定", new SiftConfirmClickListener(this))
						.setCancelText("取消").create();
			}

			startDatePicker.show();
			break;
		case R.id.txt_property_detail_sift_end_data:// 结束时间选择器
			if (endDatePicker == null) {
				endDatePicker = new DateTimeDialogBuilder(this)
						.setSureButton("确定", new SiftSecondConfirmClickListener(
								this)).setCancelText("取消").create();
			}

			endDatePicker.show();
			break;
		case R.id.deal_record_sell:
			projectSelectorText.setText("收入");
			dealType = 1;
			dealPopup.dismiss();
			break;
		case R.id.deal_record_buy:
			projectSelectorText.setText("支出");
			dealType = 1;
			dealPopup.dismiss();
			break;
		case R.id.btn_property_detail_sift_commit:
			// This maps the label to the type: "收入" gives 1, "支出" gives 0, and any other text
			// gives -1.
			if (projectSelectorText.getText().equals("收入")) {
				dealType = 1;
			} else if (projectSelectorText.getText().equals("支出")) {
				dealType = 0;
			} else {
				dealType = -1;
			}
			// Prefixing with "" turns the CharSequence into a String. The dates are passed on
			// exactly as displayed and are never parsed here.
			String strStartDate = "" + startDateText.getText();
			String strEndDate = "" + endDateText.getText();

			// 未填写金额时按0处理
			String strLowestPrice = "" + lowestPriceEdit.getText();
			if (strLowestPrice.equals("")) {
				strLowestPrice = "0";
			}
			String strHighestPrice = "" + highestPriceEdit.getText();
			if (strHighestPrice.equals("")) {
				strHighestPrice = "0";
			}

			// Empty fields were replaced by "0" above. For example, an empty lowest field and
			// "300" as highest send 0 and 300.
			// Text that is not an int, e.g. "12.5" or anything over 2147483647, also counts as 0.
			int intLowestPrice = 0;
			int intHighestPrice = 0;
			try {
				intLowestPrice = Integer.parseInt(strLowestPrice);
			} catch (NumberFormatException e) {
				// keeps 0
			}
			try {
				intHighestPrice = Integer.parseInt(strHighestPrice);
			} catch (NumberFormatException e) {
				// keeps 0
			}

			Intent intent = new Intent();
			intent.putExtra("strStartDate", strStartDate);
			intent.putExtra("strEndDate", strEndDate);
			intent.putExtra("type", dealType);
			intent.putExtra("glodtype", goldType);
			intent.putExtra("intLowestPrice", intLowestPrice);
			intent.putExtra("intHighestPrice", intHighestPrice);
			// The receiver must read these exact keys, including "glodtype" as spelled, and must
			// check for result code 1.
			PropertyDetailSiftActivity.this.setResult(1, intent);

			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only check events update the type and uncheck events are ignored, so goldType follows
		// whichever button was checked last.
		switch (buttonView.getId()) {
		case R.id.property_detail_sift_gold:
			if (isChecked) {
				goldType = 1;
			}
			break;
		case R.id.property_detail_sift_caldedor_gold:
			if (isChecked) {
				goldType = 2;
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This releases the binding made in onCreate, using the same connection object.
		unbindService(serviceConnection);
	}

	@Override
	public final void onSuccess(String content, int requestFlag) {
		AppLog.debug("ProPertyDetailSiftActivity", "HTTP Result : " + content);
		switch (requestFlag) {
		// Only request flag 55 is handled. Responses with any other flag are logged and nothing
		// more.
		case 55:
			ResponseParser.parseTradeRecords(content);
			break;
		}
	}

	@Override
	public final void onError(int requestFlag) {

	}

	@Override
	protected void onPause() {

		super.onPause();
		// This pairs with the stagePendingValue call in onResume, using this screen's key.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {

		super.onResume();
		UiHelper.stagePendingValue("PropertyDetailSift");

	}

}
