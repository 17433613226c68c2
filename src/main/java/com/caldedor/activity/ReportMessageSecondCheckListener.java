/*
 * Makes the second reason radio exclusive through the activity's flags: if it is not yet flagged,
 * it checks the radio, sets its flag and unchecks one other flagged reason.
 */
package com.caldedor.activity;

import android.widget.CompoundButton;

final class ReportMessageSecondCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ReportMessage activity;

    ReportMessageSecondCheckListener(ReportMessage activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is ignored, and an already flagged second reason makes the call do nothing.
        if (!activity.reason2Selected) {
        	activity.reason2Radio.setChecked(true);
        	activity.reason2Selected = true;
            // The else-if chain clears only the first flag it finds, in the order 1, 3, 4, 5,
            // custom, assuming no more than one was set. reason6Radio goes with customSelected.
            if (activity.reason1Selected) {
            	activity.reason1Radio.setChecked(false);
            	activity.reason1Selected = false;
            } else if (activity.reason3Selected) {
            	activity.reason3Radio.setChecked(false);
            	activity.reason3Selected = false;
            } else if (activity.reason4Selected) {
            	activity.reason4Radio.setChecked(false);
            	activity.reason4Selected = false;
            } else if (activity.reason5Selected) {
            	activity.reason5Radio.setChecked(false);
            	activity.reason5Selected = false;
            } else if (activity.customSelected) {
            	activity.reason6Radio.setChecked(false);
            	activity.customSelected = false;
            }
        }
    }

}
