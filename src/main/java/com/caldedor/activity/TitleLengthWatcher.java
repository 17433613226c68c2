/*
 * Keeps the title counter in step with the title field, using a budget of 15 display units from
 * FormatUtils.getDisplayLength. After each edit, the counter turns red once the budget is exceeded
 * and shows the signed remainder.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.caldedor.util.FormatUtils;
import com.sl.caldedor.R;

final class TitleLengthWatcher implements TextWatcher {

	private final InformationPublishActivity activity;

	TitleLengthWatcher( InformationPublishActivity activity ) {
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
		// Statistics acceptable number of input characters
		int length = FormatUtils.getDisplayLength( s.toString() );
		// The limit is exclusive: a length of exactly 15 stays white and shows 0, while 18 turns
		// red and shows -3.
		if ( length > 15 ) {

			activity.titleCountText.setTextColor( Color.RED );
		}
		else {
			activity.titleCountText.setTextColor( Color.WHITE );
		}
		String tipText = String.format( activity.getResources().getString( R.string.information_publish_text_length_text ),
		                                Integer.valueOf( 15 - length ) );
		activity.titleCountText.setText( tipText );
	}

}
