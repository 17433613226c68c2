package com.caldedor.activity;

import android.text.TextUtils;

/**
 * Posted runnable that moves focus back to the title field when both title and description are blank.
 */
final class FocusSwitchRunnable implements Runnable {

	private final InformationPublishActivity activity;

	FocusSwitchRunnable( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When both fields are empty, move the focus to the title field
		if ( !activity.skipDescribeFocus ) {
			// Text is trimmed, so whitespace-only input counts as empty.
			if ( TextUtils.isEmpty( activity.describeEdit.getText().toString().trim() )
			                && TextUtils.isEmpty( activity.titleEdit.getText().toString().trim() ) ) {
				activity.clearEditFocus();
				// In touch mode, requestFocus fails unless the view is focusable in touch mode.
				// That is why this must come first.
				activity.titleEdit.setFocusableInTouchMode( true );
				activity.titleEdit.requestFocus();
				// The description field is made non-focusable, so a tap cannot refocus it until that
				// is re-enabled.
				activity.describeEdit.setFocusableInTouchMode( false );
				activity.describeEdit.clearFocus();
			}
		}
	}

}
