/*
 * Keeps a remaining-characters counter in step with a text field, using a budget of 500 units as
 * measured by FormatUtils.getDisplayLength. After each edit, the counter turns red once the budget
 * is exceeded and shows the signed remainder.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class ContentLengthWatcher implements TextWatcher {

	private final InformationPublishActivity activity;

	ContentLengthWatcher( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged( CharSequence s, int start, int before, int count ) {

	}

	@Override
	public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

	}

	@Override
	public void afterTextChanged( Editable s ) {
		// Stats allow input character
		int length = FormatUtils.getDisplayLength( s.toString() );
		// The limit is exclusive: a length of exactly 500 stays white and shows 0, while 503 turns
		// red and shows -3.
		if ( length > 500 ) {

			activity.describeCountText.setTextColor( Color.RED );
		}
		else {
			activity.describeCountText.setTextColor( Color.WHITE );
		}
		// The remainder goes negative past the limit, so the string resource must format a signed
		// integer.
		String tipText = String.format( activity.getResources().getString( R.string.information_publish_text_length_text ),
		                                Integer.valueOf( 500 - length ) );
		activity.describeCountText.setText( tipText );
	}

}
