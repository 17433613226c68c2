/*
 * Click handler that hides the soft keyboard for the given input field and then dismisses its
 * dialog; it starts no donation and does not clear the field.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class CharityDetailDonateClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final EditText input;
    private final CharityDetailActivity activity;

    CharityDetailDonateClickListener(CharityDetailActivity activity, EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard(input);
        dialog.dismiss();
    }
}
