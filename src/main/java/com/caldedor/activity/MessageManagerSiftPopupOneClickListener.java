/*
 * When the start-date popup's button is clicked, the dialog's calendar is formatted by
 * FormatUtils.formatDate, shown in the start date field, and the dialog is closed.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class MessageManagerSiftPopupOneClickListener implements View.OnClickListener {
	MessageManagerSiftPopupOneClickListener(MessageManagerSiftActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String sDate = FormatUtils.formatDate(activity.startDateDialog.getCalendar());
		activity.startDateText.setText(sDate);
		activity.startDateDialog.dismiss();
	}
	
	final MessageManagerSiftActivity activity;
}
