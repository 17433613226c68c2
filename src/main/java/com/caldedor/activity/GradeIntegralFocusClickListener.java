/*
 * On click, moves focus to the grade activity's web view.
 */
package com.caldedor.activity;

import android.view.View;

final class GradeIntegralFocusClickListener implements View.OnClickListener {

    final GradeIntegralActivity activity;

    GradeIntegralFocusClickListener(GradeIntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Both calls are needed: requestFocusFromTouch also takes focus while the device is in
        // touch mode.
        activity.webView.requestFocus();
        activity.webView.requestFocusFromTouch();
    }
}
