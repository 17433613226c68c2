/*
 * Radio group listener that records the picked report reason by setting one of three ReportUser
 * flags and clearing the other two, so at most one of them is true after any listed button is
 * picked.
 */
package com.caldedor.activity;

import android.widget.RadioGroup;

import com.sl.caldedor.R;

final class ReportUserRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ReportUser user;
	ReportUserRadioListener(ReportUser user) {
		this.user = user;
	}
	
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id other than the three listed buttons leaves all flags as they were.
        switch (checkedId) {
        case R.id.rb1:
        	user.reason6Selected = true;
        	user.reason7Selected = false;
        	user.customSelected = false;
            break;
        case R.id.rb2:
        	user.reason6Selected = false;
        	user.reason7Selected = true;
        	user.customSelected = false;
        	break;
        case R.id.rb3:
        	user.reason6Selected = false;
        	user.reason7Selected = false;
        	user.customSelected = true;
        	break;
        }
    }

}
