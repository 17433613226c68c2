/*
 * Confirm handler for the start-date picker on the limited-time screen. A date earlier than the
 * check time gives a toast and leaves the picker open. Otherwise the calendar is stored as
 * startCalendar, the picker closes and the formatted date is shown.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import com.caldedor.util.FormatUtils;

final class LimitedTimeStartDateClickListener implements View.OnClickListener {

	private final LimitedTimeFreeActivity activity;

	LimitedTimeStartDateClickListener( LimitedTimeFreeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// Validity
		Calendar goal = activity.startDialog.getCalendar();
		Calendar current = Calendar.getInstance();
		// Only the hour is zeroed, so the minutes and seconds of the current time stay in the
		// value that is compared.
		current.set( Calendar.HOUR_OF_DAY, 0 );
		if ( goal.compareTo( current ) < 0 ) {
			Toast.makeText( activity, "不能选择早于今天的日期，请重新选择！",
			                Toast.LENGTH_LONG ).show();
		}
		else {
			// The end-date handler computes its seven-day bound from startCalendar, so that bound
			// follows the last start date that was accepted here.
			activity.startCalendar = goal;
			activity.startDialog.dismiss();
			String date = FormatUtils.formatDate( goal );
			activity.startView.setText( date );
		}
	}

}
