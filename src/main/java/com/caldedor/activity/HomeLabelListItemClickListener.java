/*
 * Opens the details of the stall item tapped in the label list.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class HomeLabelListItemClickListener implements AdapterView.OnItemClickListener{
    
    final HomeLabelListActivity activity;

    HomeLabelListItemClickListener(HomeLabelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int pos,
            long id) {
        StallItem item = (StallItem) activity.adapter
                .getItem(pos);
        // A null item at that position is ignored.
        if (item != null) {
            // Details are opened from HomeMainActivity.instance rather than this activity, so that
            // static field must be set.
            UiHelper.openInformationDetails(HomeMainActivity.instance,
                    item.id);
        }
    }
}
