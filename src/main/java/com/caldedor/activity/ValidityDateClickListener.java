/*
 * Confirm handler for the validity-date picker on the publish screen. It accepts a date from now
 * up to one year ahead, stores the formatted string in activity.info.date, shows a shortened form
 * and closes the picker. Otherwise it shows a toast and keeps the picker open.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import com.caldedor.util.FormatUtils;

final class ValidityDateClickListener implements View.OnClickListener {

	private final InformationPublishActivity activity;

	ValidityDateClickListener( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		// The label is set before validation, so it changes even when the pick is rejected.
		activity.dateDesText.setText( "有效期" );
		// Date shown effective date
		Calendar goal = activity.dateDialog.getCalendar();
		long currentTime = System.currentTimeMillis();
		Calendar current = Calendar.getInstance();
		current.setTimeInMillis( currentTime );
		// The comparison uses the current moment, not midnight, so a picked time earlier today
		// counts as past.
		if ( goal.compareTo( current ) < 0 ) {
			Toast.makeText( activity, "不能选择早于今天的日期，请重新选择！",
			                Toast.LENGTH_LONG ).show();
		}
		else {
			if ( goal.compareTo( current ) > 0 ) {
				// The upper bound is the same moment one year later: a check made in year N
				// accepts anything up to that instant in year N+1 and rejects anything after it.
				current.set( Calendar.YEAR, current.get( Calendar.YEAR ) + 1 );
				if ( goal.compareTo( current ) > 0 ) {
					Toast.makeText( activity, "最大有效期为1年，请重新选择！",
					                Toast.LENGTH_LONG ).show();
					return;
				}
			}
			String date = FormatUtils.formatDate( goal );
			activity.info.date = date;
			// The view shows the formatted date minus its first two characters, while
			// info.date keeps the full string.
			activity.dateText.setText( date.substring( 2 ) );
			activity.dateDialog.dismiss();
		}
	}

}
