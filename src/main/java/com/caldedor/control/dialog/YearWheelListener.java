/*
 * Rebuilds a date dialog's day wheel whenever its year wheel changes; only February's length
 * depends on the year.
 */
package com.caldedor.control.dialog;

/**
 * 用于实现日期选择器的年变化事件
 * 
 */
final class YearWheelListener implements com.caldedor.control.wheelview.WheelChangeListener {

	final DateTimeDialog dialog;
	
	/**
	 * 用于实现日期选择器的年变化事件
	 * @param dialog - 日期选择器
	 */
	YearWheelListener(DateTimeDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(int newValue) {
		// Turns the wheel index into a year, e.g. index 100 with startYear 1900 gives 2000.
		int year_num = newValue + dialog.startYear;
		// The month wheel's index is zero-based, so 1 is added before matching the month-number
		// strings.
		if (dialog.longMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
			dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 31, "%d日"));
		} else if (dialog.shortMonthList.contains(String.valueOf(dialog.monthWheel.getCurrentItem() + 1))) {
			dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 30, "%d日"));
		} else {
			if ((year_num % 4 == 0 && year_num % 100 != 0)
					|| year_num % 400 == 0) {
				dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 29, "%d日"));
			} else {
				dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 28, "%d日"));
			}
		}
	}
}
