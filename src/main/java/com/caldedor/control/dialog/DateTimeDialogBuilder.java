package com.caldedor.control.dialog;

import android.content.Context;
import android.view.View;

/**
 * 对话框建造者
 *
 */
public final class DateTimeDialogBuilder {

	/**
	 * 对话框所需要的参数
	 */
	private final DateTimeDialogParams params;
	
	/**
	 * 通过上下文构造建造一个对话框
	 * @param context - 上下文
	 */
	public DateTimeDialogBuilder(Context context) {
		this.params = new DateTimeDialogParams(context);
	}

	/**
	 * 设置默认一个默认的年范围数据
	 * @return 对话框建造者
	 */
	public final DateTimeDialogBuilder setDefaultYearRange() {
		// Without this call both years stay 0, and create() falls back to 1900 to 2030.
		// The range ends a year after the current one: a fixed 2020 no longer reached today.
		this.params.startYear = 2010;
		this.params.endYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
		return this;
	}

	/**
	 * 设置取消按钮的文字
	 * @param cancelText文字
	 * @return 对话框建造者
	 */
	public final DateTimeDialogBuilder setCancelText(CharSequence cancelText) {
		this.params.cancelText = cancelText;
		// Clears any cancel listener, so the cancel button only closes the dialog.
		this.params.cancelListener = null;
		return this;
	}

	/**
	 * 设置确认按钮
	 * @param okText - 确认按钮的文字
	 * @param okListener - 确认按钮的钩子
	 * @return 对话框建造者
	 */
	public final DateTimeDialogBuilder setSureButton(CharSequence okText,
			final View.OnClickListener okListener) {
		this.params.sureText = okText;
		this.params.sureListener = okListener;
		return this;
	}

	/**
	 * 建造一个对话框
	 * @return 对应参数下的对话框
	 */
	public final DateTimeDialog create() {
		DateTimeDialog dateTimeDialog = null;
		// The explicit range is used only when both years exceed 1000. Otherwise the one-argument
		// constructor's defaults apply.
		if (params.startYear > 1000 && params.endYear > 1000) {
			dateTimeDialog = new DateTimeDialog(params.context,
					params.startYear, params.endYear);
		} else {
			dateTimeDialog = new DateTimeDialog(params.context);
		}
		params.apply(dateTimeDialog);
		return dateTimeDialog;
	}
}
