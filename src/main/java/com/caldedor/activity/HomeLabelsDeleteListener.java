/*
 * Removes selected labels whose sequenceKey equals keyword, redraws the label views and closes the
 * dialog. This is only a local change; no service request is sent.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

import com.caldedor.model.Sequence;

final class HomeLabelsDeleteListener implements View.OnClickListener{
    
    final HomeLabelsActivity activity;
    private final String keyword;
    private final Dialog dialog;

    HomeLabelsDeleteListener(HomeLabelsActivity activity, String keyword,
            Dialog dialog) {
        this.activity = activity;
        this.keyword = keyword;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.selectedLabels.size(); i++) {
            if (((Sequence) activity.selectedLabels.get(i)).sequenceKey.equals(keyword)) {
                activity.selectedLabels.remove(activity.selectedLabels.get(i));
            }
        }
        // Redrawing after the removal keeps the views in step with selectedLabels.
        activity.refreshLabelViews();
        dialog.dismiss();
    }
}
