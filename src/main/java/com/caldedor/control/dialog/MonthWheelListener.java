/*
 * Rebuilds a date dialog's day wheel whenever its month wheel changes, choosing 31, 30, 29 or 28
 * days.
 */
package com.caldedor.control.dialog;

/**
 * 用于实现日期选择器的月变化事件
 * 
 */
final class MonthWheelListener implements com.caldedor.control.wheelview.WheelChangeListener {

	final DateTimeDialog dialog;
	
	/**
	 * 用于实现日期选择器的月变化事件
	 * @param dialog - 日期选择器
	 */
	MonthWheelListener(DateTimeDialog dialog){
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onChanged(int newValue) {
		// newValue is the zero-based index, so index 1 becomes month 2, which is in neither list
		// and falls through to the leap-year test.
		int month_num = newValue + 1;
		if (dialog.longMonthList.contains(String.valueOf(month_num))) {
			dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 31, "%d日"));
		} else if (dialog.shortMonthList.contains(String.valueOf(month_num))) {
			dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 30, "%d日"));
		} else {
			// The year is the year wheel's index plus startYear, e.g. 2000, divisible by 400, gets
			// 29 days, while 1900, divisible by 100 only, gets 28.
			if (((dialog.yearWheel.getCurrentItem() + dialog.startYear)
					% 4 == 0 && (dialog.yearWheel.getCurrentItem() 
							+ dialog.startYear) % 100 != 0)
					|| (dialog.yearWheel.getCurrentItem() + dialog.startYear) % 400 == 0) {
				dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 29, "%d日"));
			} else {
				dialog.dayWheel.setAdapter(new com.caldedor.control.wheelview.NumberWheelAdapter(1, 28, "%d日"));
			}
		}
	}
}
