/*
 * Collects a DateTimeDialog's settings before the dialog exists and copies them onto it in
 * apply(), which the builder calls right after constructing the dialog.
 */
package com.caldedor.control.dialog;

import android.content.Context;
import android.view.View;

import java.util.Calendar;

/**
 * 对话框的参数
 *
 */
public final class DateTimeDialogParams {

	/**
	 * 上下文
	 */
	public final Context context;
	
	/**
	 * 标题
	 */
	public CharSequence titleText;
	
	/**
	 * 确认按钮的文字
	 */
	public CharSequence sureText;
	
	/**
	 * 日历
	 */
	public Calendar calendar;
	/**
	 * 年份的开始年份和该年份的结束年份
	 */
	int startYear, endYear;
	/**
	 * 取消按钮的文字
	 */
	CharSequence cancelText;
	
	/**
	 * 确认按钮的钩子
	 */
	public View.OnClickListener sureListener;
	
	/**
	 * 取消按钮的钩子
	 */
	View.OnClickListener cancelListener;
	
	/**
	 * 构造该对话框的参数
	 * @param context - 上下文
	 */
	public DateTimeDialogParams(Context context) {
		this.context = context;
		// Defaulting to the current time opens the dialog on today unless the calendar is replaced
		// or set to null.
		this.calendar = Calendar.getInstance();
	}
	
	/**
	 * 将参数应用到一个对话框中
	 * @param dateTimeDialog - 对话框
	 */
	public final void apply(DateTimeDialog dateTimeDialog){
		if (titleText != null) {
			dateTimeDialog.setTitle(titleText);
		}
		// A listener is copied only together with its text, so a listener set without text leaves
		// that button on its dismiss default.
		if (sureText != null) {
			dateTimeDialog.sureText = sureText;
			dateTimeDialog.sureListener = sureListener;
		}
		if (cancelText != null) {
			dateTimeDialog.cancelText = cancelText;
			dateTimeDialog.cancelListener = cancelListener;
		}
		
		if (calendar != null) {
			dateTimeDialog.calendar = calendar;
		}
	}
}
