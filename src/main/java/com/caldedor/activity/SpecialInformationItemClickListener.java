/*
 * Opens the detail page for a tapped row of the topic information list, taking the id from the
 * StallItem at that adapter position.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class SpecialInformationItemClickListener implements AdapterView.OnItemClickListener {

    final SpecialInformationActivity activity;

    SpecialInformationItemClickListener(SpecialInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // The context passed is the static HomeMainActivity.instance rather than this topic
        // activity.
        UiHelper.openInformationDetails(HomeMainActivity.instance, ((StallItem) activity.adapter.getItem(position)).id);
    }
}
