package com.caldedor.activity;

import android.widget.CompoundButton;

/**
 * Keeps the sixth reason as the only checked one: checking it clears whichever other reason is
 * flagged.
 */
final class ReportMessageSixthReasonListener implements CompoundButton.OnCheckedChangeListener {
	final ReportMessage message;

	ReportMessageSixthReasonListener(ReportMessage message) {
		this.message = message;
	}

	@Override
	public final void onCheckedChanged(CompoundButton b, boolean checked) {
		// Acts only when the flag is unset; the checked argument is never read.
		if (!message.sixthReasonChecked) {
			message.sixthReasonBox.setChecked(true);
			message.sixthReasonChecked = true;
			// Only the first flagged reason, in this order, is cleared.
			if(message.firstReasonChecked) {
				message.firstReasonBox.setChecked(false);
				message.firstReasonChecked = false;
			} else if(message.thirdReasonChecked) {
				message.thirdReasonBox.setChecked(false);
				message.thirdReasonChecked = false;
			} else if(message.fourthReasonChecked) {
				message.fourthReasonBox.setChecked(false);
				message.fourthReasonChecked = false;
			} else if(message.fifthReasonChecked) {
				message.fifthReasonBox.setChecked(false);
				message.fifthReasonChecked = false;
			} else if(message.secondReasonChecked) {
				message.secondReasonBox.setChecked(false);
				message.secondReasonChecked = false;		
			}
		}
	}
}
