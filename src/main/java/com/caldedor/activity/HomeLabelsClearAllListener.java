/*
 * Sends a clear-all keyword request with action 3 and an empty keyword, then closes the dialog.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class HomeLabelsClearAllListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final Dialog dialog;

    HomeLabelsClearAllListener(HomeLabelsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The action is stored on the activity before the request, as in the add and select
        // listeners.
        activity.pendingAction = 3;
        activity.services.startAddDelKeyword(activity, activity,
                "", activity.pendingAction);
        dialog.dismiss();
    }
}
