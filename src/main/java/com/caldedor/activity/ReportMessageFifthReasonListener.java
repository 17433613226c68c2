/*
 * Keeps reason 5 exclusive among six radio buttons whose state is mirrored in ReportMessage's
 * selected flags. When its flag is clear, it checks reason 5, sets the flag, and unchecks only the
 * first other reason whose flag is true, testing 1, 3, 4, 2 and then the custom one.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class ReportMessageFifthReasonListener implements CompoundButton.OnCheckedChangeListener {
	final ReportMessage message;

	ReportMessageFifthReasonListener(ReportMessage message) {
		this.message = message;
	}

	@Override
	public final void onCheckedChanged(CompoundButton b, boolean checked) {
		// A true flag makes this a no-op. Another reason's listener clears this flag only after
		// calling setChecked, so its uncheck of reason 5 is ignored here.
		if (!message.reason5Selected) {
			message.reason5Radio.setChecked(true);
			message.reason5Selected = true;
			if(message.reason1Selected) {
				// Its flag is still true during setChecked, so its own listener ignores
				// this uncheck.
				message.reason1Radio.setChecked(false);
				message.reason1Selected = false;
			} else if(message.reason3Selected) {
				message.reason3Radio.setChecked(false);
				message.reason3Selected = false;
			} else if(message.reason4Selected) {
				message.reason4Radio.setChecked(false);
				message.reason4Selected = false;
			} else if(message.reason2Selected) {
				message.reason2Radio.setChecked(false);
				message.reason2Selected = false;
			} else if(message.customSelected) {
				message.reason6Radio.setChecked(false);
				message.customSelected = false;		
			}
		}
	}
}
