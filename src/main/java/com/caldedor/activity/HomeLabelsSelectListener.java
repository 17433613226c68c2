/*
 * Marks the label as selected on the activity, then sends a keyword request with action 2 and the
 * label's sequenceKey, and closes the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.caldedor.model.Sequence;

final class HomeLabelsSelectListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final Sequence label;
    private final Dialog dialog;

    HomeLabelsSelectListener(HomeLabelsActivity activity, Sequence label,
            Dialog dialog) {
        this.activity = activity;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The label is set as selected before the request is sent.
        activity.setSelectedLabel(label);
        activity.pendingAction = 2;
        activity.services.startAddDelKeyword(activity, activity,
                label.sequenceKey, activity.pendingAction);
        dialog.dismiss();
    }
}
