/*
 * Any touch makes the amount field focusable in touch mode and gives it focus. Returning false
 * lets the touched view handle the event as usual.
 */
package com.caldedor.activity;

import android.view.MotionEvent;
import android.view.View;

final class RechargeTouchFocusListener implements View.OnTouchListener {

    final RechargeHomeActivity activity;

    RechargeTouchFocusListener(RechargeHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	activity.moneyEdit.setFocusableInTouchMode(true);
    	activity.moneyEdit.requestFocus();
        return false;
    }

}
