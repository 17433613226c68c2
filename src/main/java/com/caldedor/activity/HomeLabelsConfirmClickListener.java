package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

final class HomeLabelsConfirmClickListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final EditText input;
    private final Dialog dialog;

    HomeLabelsConfirmClickListener(HomeLabelsActivity activity,
            EditText input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    /**
     * Hides the keyboard of the input field, then closes the dialog. No keyword
     * request is sent here.
     */
    @Override
    public final void onClick(View v) {
        activity.hideKeyboard(input);
        dialog.dismiss();
    }
}
