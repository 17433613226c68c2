/*
 * Custom-reason version of the exclusive radio logic. When customSelected is false, it checks
 * reason6Radio, sets the flag, and unchecks the first other reason whose flag is true, in the
 * order 1, 3, 4, 5, 2.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class ReportMessageSixthReasonListener implements CompoundButton.OnCheckedChangeListener {
	final ReportMessage message;

	ReportMessageSixthReasonListener(ReportMessage message) {
		this.message = message;
	}

	@Override
	public final void onCheckedChanged(CompoundButton b, boolean checked) {
		// A true customSelected means the custom button is already marked, so later check events,
		// including the uncheck done by a sibling, change nothing.
		if (!message.customSelected) {
			message.reason6Radio.setChecked(true);
			message.customSelected = true;
			if(message.reason1Selected) {
				message.reason1Radio.setChecked(false);
				message.reason1Selected = false;
			} else if(message.reason3Selected) {
				message.reason3Radio.setChecked(false);
				message.reason3Selected = false;
			} else if(message.reason4Selected) {
				message.reason4Radio.setChecked(false);
				message.reason4Selected = false;
			} else if(message.reason5Selected) {
				message.reason5Radio.setChecked(false);
				message.reason5Selected = false;
			} else if(message.reason2Selected) {
				message.reason2Radio.setChecked(false);
				message.reason2Selected = false;		
			}
		}
	}
}
