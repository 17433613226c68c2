/*
 * Gives focus to the help activity's WebView on click, also calling requestFocusFromTouch so focus
 * is requested while the device is in touch mode.
 */
package com.caldedor.activity;

import android.view.View;

final class DutyHelpFocusClickListener implements View.OnClickListener {
    final DutyHelpActivity activity;

    DutyHelpFocusClickListener(DutyHelpActivity dutyHelpActivity) {
        activity = dutyHelpActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.webView.requestFocus();
        activity.webView.requestFocusFromTouch();
    }
}
