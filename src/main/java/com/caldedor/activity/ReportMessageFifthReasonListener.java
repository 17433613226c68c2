package com.caldedor.activity;

import android.widget.CompoundButton;

/**
 * Keeps the fifth reason as the only checked one: checking it clears whichever other reason is
 * flagged.
 */
final class ReportMessageFifthReasonListener implements CompoundButton.OnCheckedChangeListener {
	final ReportMessage message;

	ReportMessageFifthReasonListener(ReportMessage message) {
		this.message = message;
	}

	@Override
	public final void onCheckedChanged(CompoundButton b, boolean checked) {
		// Acts only when the flag is unset; the checked argument is never read.
		if (!message.fifthReasonChecked) {
			message.fifthReasonBox.setChecked(true);
			// The flag is set after the box, so the box and the flag change together.
			message.fifthReasonChecked = true;
			// Only the first flagged reason, in this order, is cleared.
			if(message.firstReasonChecked) {
				// Its flag is still true during setChecked, so the sixth-reason listener ignores
				// this uncheck.
				message.firstReasonBox.setChecked(false);
				message.firstReasonChecked = false;
			} else if(message.thirdReasonChecked) {
				message.thirdReasonBox.setChecked(false);
				message.thirdReasonChecked = false;
			} else if(message.fourthReasonChecked) {
				message.fourthReasonBox.setChecked(false);
				message.fourthReasonChecked = false;
			} else if(message.secondReasonChecked) {
				message.secondReasonBox.setChecked(false);
				message.secondReasonChecked = false;
			} else if(message.sixthReasonChecked) {
				message.sixthReasonBox.setChecked(false);
				message.sixthReasonChecked = false;		
			}
		}
	}
}
