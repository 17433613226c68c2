/*
 * Closes the date dialog it was built with; DateTimeDialog uses it for any button without a
 * caller-supplied listener.
 */
package com.caldedor.control.dialog;

import android.view.View;

/**
 * 日期选择对话框的关闭动作
 *
 */
final class DismissClickListener implements View.OnClickListener {

	final DateTimeDialog dialog;
	
	/**
	 * 构建一个日期选择对话框的关闭动作
	 * @param dialog - 对话框
	 */
	DismissClickListener(DateTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
