package com.caldedor.activity;

import android.text.TextUtils;

/**
 * Posted runnable that moves focus back to the primary field when both fields are blank.
 */
final class FocusSwitchRunnable implements Runnable {

	private final InformationPublishActivity activity;

	FocusSwitchRunnable( InformationPublishActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When both fields are empty, move the focus to the primary field
		if ( !activity.skipFocusSwitch ) {
			// Text is trimmed, so whitespace-only input counts as empty.
			if ( TextUtils.isEmpty( activity.secondaryEdit.getText().toString().trim() )
			                && TextUtils.isEmpty( activity.primaryEdit.getText().toString().trim() ) ) {
				InformationPublishActivity.access$3700( activity );
				// In touch mode, requestFocus fails unless the view is focusable in touch mode.
				// That is why this must come first.
				activity.primaryEdit.setFocusableInTouchMode( true );
				activity.primaryEdit.requestFocus();
				// The secondary field is made non-focusable, so a tap cannot refocus it until that
				// is re-enabled.
				activity.secondaryEdit.setFocusableInTouchMode( false );
				activity.secondaryEdit.clearFocus();
			}
		}
	}

}
