/*
 * Filter screen that gathers a keyword, a start and end date, a price range and two radio-group
 * choices, then hands them back to the caller as a serialized result. Date text comes from date
 * dialogs that are built on the first tap and reused after that. The radio choices are kept in the
 * public boolean fields, and each radio button drives its own listener built around this activity.
 * On confirm, the int extra "flag" picks the result type: 1 builds a Reminder, and any other value
 * builds a SellFilter, including a missing extra, which reads as 0. Either object goes under
 * "info" in a Bundle that is put on the result intent as "selectinfo", with RESULT_OK, and then
 * the screen closes.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.caldedor.control.dialog.DateTimeDialog;
import com.caldedor.control.dialog.DateTimeDialogBuilder;
import com.caldedor.model.Reminder;
import com.caldedor.model.SellFilter;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class OutMessageManagerSiftActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;// 返回

	private TextView titleText;// 标题

	private Button titleRightButton;

	private ImageView searchIcon = null;// 搜索框图标

	private EditText searchEdit = null;// 搜索框

	TextView startDateView = null;// 开始时间

	TextView endDateView = null;// 结束时间

	private EditText lowestPriceEdit = null;// 最低价格

	private EditText highestPriceEdit = null;// 最高价格

	RadioButton tradeUnlimitedRadio = null;// 成交条件--不限

	RadioButton tradeSuccessRadio = null;// 成交条件--成交

	RadioButton reimburseRadio = null;// 成交条件--已赔付

	RadioButton assureRadio = null;// 成交条件--有担保

	RadioButton unlimitedHighRadio = null;// 高级筛选--不限

	RadioButton browseHighRadio = null;// 高级筛选--有浏览

	RadioButton tradeHighRadio = null;// 高级筛选--已成交

	private Button commitButton = null;// 确认

	DateTimeDialog startPicker = null;// 开始日期选择器

	DateTimeDialog endPicker = null;// 结束日期选择器

	/**
	 * These are the trade-condition choices. On confirm, only the first true one is used, in the
	 * order all, pending, refunded, completed. They start with all selected.
	 */
	public boolean statusAll = true;

	public boolean statusPending = false;

	public boolean statusRefunded = false;

	public boolean statusCompleted = false;

	/**
	 * These are the advanced-filter choices. On confirm, assured is checked first, then trade
	 * success, then unlimited. They start at unlimited.
	 */
	public boolean filterUnlimited = true;

	public boolean filterAssured = false;

	public boolean filterTradeSuccess = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_titleleft_btn_back:// 返回
				this.finish();
				break;
			case R.id.txt_message_sift_start_data:// 开始日期
				// The dialog is built on the first tap and kept, so later taps reopen the same
				// dialog instead of building another.
				if (startPicker == null) {
					startPicker = new DateTimeDialogBuilder(this)
							.setSureButton("确定", new SiftStartDateConfirmListener(this)).setCancelText("取消").create();
				}
				startPicker.show();
				break;
			case R.id.txt_message_sift_end_data:// 结束日期
				if (endPicker == null) {
					endPicker = new DateTimeDialogBuilder(this)
							.setSureButton("确定", new SiftEndDateConfirmListener(this)).setCancelText("取消").create();
				}
				endPicker.show();
				break;
			case R.id.btn_message_sift_commit:// 确认
				// getExtras() must not be null here, so the screen has to be started with extras.
				// getInt returns 0 for a missing "flag", and 0 falls to the SellFilter branch.
				if (this.getIntent().getExtras().getInt("flag") == 1) {
					Reminder remin = new Reminder();
					remin.reminderTitle = searchEdit.getText().toString();// 搜索内容
					// The dates are taken as the views' current text, whether a picker set it or
					// it was left as laid out. No parsing or ordering check happens.
					remin.reminderNote = startDateView.getText().toString();// 开始日期
					remin.reminderPlace = endDateView.getText().toString();// 结束日期
					// An empty price field leaves the field at its default, as does text that is
					// not an int or is outside int range.
					if (!"".equals(lowestPriceEdit.getText().toString())) {
						try {
							remin.reminderAlarm = Integer.parseInt(lowestPriceEdit.getText().toString());// 最低价格
						} catch (NumberFormatException e) {
						}
					}
					if (!"".equals(highestPriceEdit.getText().toString())) {
						try {
							remin.reminderSnooze = Integer.parseInt(highestPriceEdit.getText().toString());// 最高价格
						} catch (NumberFormatException e) {
						}
					}
					// Maps the status flags to codes: all gives 0, pending 2, refunded 3 and
					// completed 1. If none is true, reminderRepeat keeps its initial value.
					if (statusAll) {
						remin.reminderRepeat = 0;
					} else if (statusPending) {
						remin.reminderRepeat = 2;
					} else if (statusRefunded) {
						remin.reminderRepeat = 3;
					} else if (statusCompleted) {
						remin.reminderRepeat = 1;
					}
					// Assured gives 3, trade success gives 2 and unlimited gives 0, and the minute
					// field is set to 0 in every case. With the defaults, where only
					// filterUnlimited is true, the result is 0 and 0.
					if (filterAssured) {
						remin.reminderEnd = 3;
						remin.reminderMinute = 0;
					} else if (filterTradeSuccess) {
						remin.reminderEnd = 2;
						remin.reminderMinute = 0;
					} else if (filterUnlimited) {
						remin.reminderEnd = 0;
						remin.reminderMinute = 0;
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", remin);
					intent.putExtra("selectinfo", bundle);
					this.setResult(RESULT_OK, intent);
					this.finish();
				} else {
					SellFilter sellFilter = new SellFilter();
					sellFilter.keyword = searchEdit.getText().toString();// 搜索内容
					sellFilter.startDate = startDateView.getText().toString();// 开始日期
					sellFilter.endDate = endDateView.getText().toString();// 结束日期
					// These branches mirror the Reminder branch above, with the same defaults, the
					// same handling of unparsable text and the same code mapping.
					if (!"".equals(lowestPriceEdit.getText().toString())) {
						try {
							sellFilter.lowestPrice = Integer.parseInt(lowestPriceEdit.getText().toString());// 最低价格
						} catch (NumberFormatException e) {
						}
					}
					if (!"".equals(highestPriceEdit.getText().toString())) {
						try {
							sellFilter.highestPrice = Integer.parseInt(highestPriceEdit.getText().toString());// 最高价格
						} catch (NumberFormatException e) {
						}
					}
					// For example, with statusAll cleared and statusRefunded set, dealState
					// becomes 3.
					if (statusAll) {
						sellFilter.dealState = 0;
					} else if (statusPending) {
						sellFilter.dealState = 2;
					} else if (statusRefunded) {
						sellFilter.dealState = 3;
					} else if (statusCompleted) {
						sellFilter.dealState = 1;
					}
					if (filterAssured) {
						sellFilter.priceSort = 3;
						sellFilter.ascending = 0;
					} else if (filterTradeSuccess) {
						sellFilter.priceSort = 2;
						sellFilter.ascending = 0;
					} else if (filterUnlimited) {
						sellFilter.priceSort = 0;
						sellFilter.ascending = 0;
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", sellFilter);
					intent.putExtra("selectinfo", bundle);
					this.setResult(RESULT_OK, intent);
					this.finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replace_new_sift_main_page);
		// 标题栏初始化
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		// setTextSize with one argument uses scaled pixels, so this is 20sp.
		titleText.setTextSize(20);
		titleText.setText("筛选");
		titleRightButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		titleRightButton.setVisibility(View.GONE);
		// 初始化页面控件
		searchIcon = (ImageView) findViewById(R.id.image_message_sift_search);
		searchIcon.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.edit_message_sift_search);
		startDateView = (TextView) findViewById(R.id.txt_message_sift_start_data);
		startDateView.setOnClickListener(this);
		endDateView = (TextView) findViewById(R.id.txt_message_sift_end_data);
		endDateView.setOnClickListener(this);
		lowestPriceEdit = (EditText) findViewById(R.id.edit_message_sift_lowest_price);
		highestPriceEdit = (EditText) findViewById(R.id.edit_message_sift_highest_price);
		tradeUnlimitedRadio = (RadioButton) findViewById(R.id.radio_message_sift_unlimited_trade);
		tradeSuccessRadio = (RadioButton) findViewById(R.id.radio_message_sift_trade_success);
		reimburseRadio = (RadioButton) findViewById(R.id.radio_message_sift_reimburse);
		assureRadio = (RadioButton) findViewById(R.id.radio_message_sift_assure);
		// 成交条件监听
		tradeUnlimitedRadio.setOnCheckedChangeListener(new SiftOptionOneListener(this));
		tradeSuccessRadio.setOnCheckedChangeListener(new SiftOptionTwoListener(this));
		reimburseRadio.setOnCheckedChangeListener(new SiftOptionThreeListener(this));
		assureRadio.setOnCheckedChangeListener(new SiftOptionFourListener(this));

		unlimitedHighRadio = (RadioButton) findViewById(R.id.radio_message_sift_unlimited_high);
		browseHighRadio = (RadioButton) findViewById(R.id.radio_message_sift_browse_high);
		tradeHighRadio = (RadioButton) findViewById(R.id.radio_message_sift_trade_high);
		// 高级筛选监听
		unlimitedHighRadio.setOnCheckedChangeListener(new SiftSubOneListener(this));
		browseHighRadio.setOnCheckedChangeListener(new SiftSubTwoListener(this));
		tradeHighRadio.setOnCheckedChangeListener(new SiftSubThreeListener(this));

		commitButton = (Button) findViewById(R.id.btn_message_sift_commit);
		commitButton.setOnClickListener(this);

	}

	/**
	 * onResume stages a value under this screen's label and onPause commits it, so the pair
	 * brackets each period the screen is visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("OutMessageManagerSift");
	}
}
