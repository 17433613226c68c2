/*
 * Confirms clearing the share text. It closes the dialog, empties the edit box and resets the
 * counter to the full 140-character allowance.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.sl.caldedor.R;

final class ShareResetClickListener implements View.OnClickListener {

    final ThirdPartyShareActivity activity;

    private final Dialog dialog;

    ShareResetClickListener(ThirdPartyShareActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        activity.shareEditText.setText("");
        // ShareTextWatcher fills the same format string with 140 minus the text length, so empty
        // text shows 140.
        activity.countText.setText(String.format(activity.getResources().getString(
                R.string.information_publish_text_length_text), 140));
    }
}
