/*
 * Dialog button handler for the subscription screen. It hides the soft keyboard for the given text
 * input through the activity's static hideSoftInput helper, then dismisses the dialog. The typed
 * text is neither read nor stored.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class SubscriptionMainDialogOkListener implements View.OnClickListener {

    final SubscriptionMainActivity activity;

    private final EditText textInput;

    private final Dialog dialog;

    SubscriptionMainDialogOkListener( SubscriptionMainActivity activity, EditText textInput, Dialog dialog) {
        this.activity = activity;
        this.textInput = textInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        SubscriptionMainActivity.hideSoftInput(activity, textInput);
        dialog.dismiss();
    }
}
