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
     * Passes the input field itself to setSelectedLabel, then closes the dialog. No keyword
     * request is sent here.
     */
    @Override
    public final void onClick(View v) {
        activity.setSelectedLabel(input);
        dialog.dismiss();
    }
}
