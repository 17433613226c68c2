package com.caldedor.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import com.caldedor.util.FormatUtils;

/**
 * Confirms the end date. It must be no earlier than today and within 7 days of the start date.
 */
final class LimitedTimeEndDateClickListener implements View.OnClickListener {

	private final LimitedTimeFreeActivity activity;

	LimitedTimeEndDateClickListener( LimitedTimeFreeActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// Validity
		Calendar goal = activity.endDialog.getCalendar();
		long currentTime = System.currentTimeMillis();
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis( currentTime );
		current.set( Calendar.HOUR_OF_DAY, 0 );
		if ( goal.compareTo( current ) < 0 ) {
			Toast.makeText( activity, "不能选择早于今天的日期，请重新选择！",
			                Toast.LENGTH_LONG ).show();
		}
		else {
			if ( goal.compareTo( current ) > 0 ) {
				// startCalendar must already be set by the start picker. Its year, month and day
				// are copied. For example, a start on the 10th gives a bound on day 16 of the
				// same month, and day 28 + 6 rolls into the next month.
				current.set( activity.startCalendar.get( Calendar.YEAR ),
				             activity.startCalendar.get( Calendar.MONTH ),
				             activity.startCalendar.get( Calendar.DATE ) + 6 );
				if ( goal.compareTo( current ) > 0 ) {
					// Toast reads: maximum validity is 7 days. The picker stays open.
					Toast.makeText( activity, "最大有效期为7天，请重新选择！",
					                Toast.LENGTH_LONG ).show();
					return;
				}
			}
			activity.endDialog.dismiss();
			String date = FormatUtils.formatDate( goal );
			activity.endView.setText( date );
		}
	}

}
