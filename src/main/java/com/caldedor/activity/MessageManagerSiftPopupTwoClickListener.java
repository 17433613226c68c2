/*
 * Copies the end-date dialog's calendar, formatted by FormatUtils.formatDate, into the end date
 * field and then closes that dialog.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.util.FormatUtils;

final class MessageManagerSiftPopupTwoClickListener implements View.OnClickListener {
	MessageManagerSiftPopupTwoClickListener(MessageManagerSiftActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String eDate = FormatUtils.formatDate(activity.endDateDialog.getCalendar());
		activity.endDateText.setText(eDate);
		activity.endDateDialog.dismiss();
	}
	
	final MessageManagerSiftActivity activity;
}
