/*
 * Shows year, month and day wheels in a dialog and turns the selection back into a Calendar. The
 * year wheel spans startYear to endYear and the month wheel 1 to 12; the day wheel's range is
 * rebuilt from month and leap year, here when a preset calendar is applied and in the year and
 * month listeners when either wheel changes. Fields stay package-visible so those listeners and
 * DateTimeDialogParams.apply can use them; apply must run before onCreate for texts, listeners and
 * the preset date to take effect.
 */
package com.caldedor.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caldedor.control.wheelview.WheelView;
import com.sl.caldedor.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 用于选择日期
 *
 */
public final class DateTimeDialog extends Dialog {

	/**
	 * 年轮
	 */
	WheelView yearWheel;
	/**
	 * 月轮
	 */
	WheelView monthWheel;
	/**
	 * 日轮
	 */
	WheelView dayWheel;
	
	/**
	 * 日历
	 */
	Calendar calendar;
	/**
	 * 该年份的起始年份
	 */
	int startYear = 1900;
	/**
	 * 该年份的最后年份
	 */
	private int endYear = 2030;
	
	/**
	 * 大月份
	 */
	String[] longMonths = new String[]{"1", "3", "5",
			"7", "8", "10", "12"};
	/**
	 * 小月份
	 */
	String[] shortMonths = new String[]{"4", "6", "9",
			"11"};
	/**
	 * 大月份表
	 */
	final List longMonthList = Arrays.asList(longMonths);
	/**
	 * 小月份表
	 */
	final List shortMonthList = Arrays.asList(shortMonths);
	
	/**
	 * 按钮文字
	 */
	CharSequence cancelText, sureText;
	
	/**
	 * 确认
	 */
	private Button sureButton;
	/**
	 * 取消
	 */
	private Button cancelButton;
	
	/**
	 * 上下文
	 */
	private final Context context;
	
	/**
	 * 关闭动作
	 */
	private final View.OnClickListener dismissListener;
	
	/**
	 * 确认与取消动作
	 */
	View.OnClickListener sureListener, cancelListener;
	
	/**
	 * 年变化监听
	 */
	private final com.caldedor.control.wheelview.WheelChangeListener yearChangeListener;
	
	/**
	 * 月变化监听
	 */
	private final com.caldedor.control.wheelview.WheelChangeListener monthChangeListener;
	
	/**
	 * 构建一个日期选择器
	 * @param context - 上下文
	 */
	DateTimeDialog(Context context) {
		// Keeps the field defaults for the year range; the builder picks this constructor when
		// either given year is not above 1000.
		super(context, R.style.notitle_dialog);
		this.context = context;
		dismissListener = new DismissClickListener(this);
		yearChangeListener = new YearWheelListener(this);
		monthChangeListener = new MonthWheelListener(this);
	}

	/**
	 * 构建一个日期选择器
	 * @param context - 上下文
	 * @param startYear - 开始年份
	 * @param endYear - 结束年份
	 */
	DateTimeDialog(Context context, int startYear, int endYear) {
		super(context, R.style.notitle_dialog);
		this.context = context;
		this.startYear = startYear;
		this.endYear = endYear;
		dismissListener = new DismissClickListener(this);
		yearChangeListener = new YearWheelListener(this);
		monthChangeListener = new MonthWheelListener(this);
	}
	
	/**
	 * 获取以选择的日历对象
	 * @return 日历
	 */
	public final Calendar getCalendar() {
		// Wheel indexes are offsets: year index plus startYear, month index used as the zero-based
		// Calendar month, day index plus 1, e.g. indexes 100, 1, 0 with startYear 1900 give year
		// 2000, Calendar month 1, day 1. Time of day stays current.
		Calendar calendar = Calendar.getInstance();
		calendar.set(yearWheel.getCurrentItem() + startYear, monthWheel.getCurrentItem(),
				dayWheel.getCurrentItem() + 1);
		
		return calendar;
	}

	/*=====================生命周期相关======================*/
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.time_layout);

		yearWheel = (WheelView) findViewById(R.id.year);
		yearWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(startYear,
				endYear, "%d年"));
		yearWheel.prepare();
		yearWheel.finishSetup();

		monthWheel = (WheelView) findViewById(R.id.month);
		monthWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1,
				12, "%d月"));
		monthWheel.prepare();
		monthWheel.finishSetup();

		dayWheel = (WheelView) findViewById(R.id.day);
		// The day wheel gets no adapter here; it receives one in the preset-calendar branch below
		// or from a wheel listener.
		dayWheel.prepare();
		dayWheel.finishSetup();
		
		sureButton = (Button) findViewById(R.id.btn_datetime_sure);
		// A button is made visible and relabelled only when its text was supplied.
		if (sureText != null) {
			sureButton.setVisibility(View.VISIBLE);
			sureButton.setText(sureText);
		}
		cancelButton = (Button) findViewById(R.id.btn_datetime_cancel);
		if (cancelText != null) {
			cancelButton.setVisibility(View.VISIBLE);
			cancelButton.setText(cancelText);
		}

		// 15 dp in pixels with rounding, e.g. density 1.5 gives 22.5 + 0.5, truncated to 23.
		final int textSize = (int) (15 * context.getResources()
				.getDisplayMetrics().density + 0.5f);
		dayWheel.textSize = textSize;
		monthWheel.textSize = textSize;
		yearWheel.textSize = textSize;

		yearWheel.addChangedListener(yearChangeListener);
		monthWheel.addChangedListener(monthChangeListener);

		// Without a caller's listener a button just dismisses the dialog.
		if (cancelListener != null) {
			cancelButton.setOnClickListener(cancelListener);
		} else {
			cancelButton.setOnClickListener(dismissListener);
		}
		
		if (sureListener != null) {
			sureButton.setOnClickListener(sureListener);
		} else {
			sureButton.setOnClickListener(dismissListener);
		}

		// The preset date picks the day range itself: Calendar.MONTH is zero-based, so month + 1
		// is matched against the month-number strings, and a month in neither list is February,
		// with 29 days in years like 2000 and 28 in years like 1900.
		if (calendar != null) {
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The index is the offset from startYear, so the preset year should lie between
			// startYear and endYear.
			yearWheel.setCurrentItem(year - startYear);
			monthWheel.setCurrentItem(month);
			if (longMonthList.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1,
						31, "%d日"));
			} else if (shortMonthList.contains(String.valueOf(month + 1))) {
				dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1,
						30, "%d日"));
			} else {
				if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
					dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1,
							29, "%d日"));
				} else {
					dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1,
							28, "%d日"));
				}
			}
			// Day of month is one-based, the wheel index zero-based.
			dayWheel.setCurrentItem(day - 1);
		}
	}
}
