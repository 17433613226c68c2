/*
 * Opens information details for a tapped row of the subscription information list, using the
 * StallItem id at that position.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class SubscriptionInformationItemClickListener implements AdapterView.OnItemClickListener {

    final SubscriptionInformationActivity activity;

    SubscriptionInformationItemClickListener(SubscriptionInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Unlike the topic list's listener, this one passes its own activity as the context.
        UiHelper.openInformationDetails(activity, ((StallItem) activity.adapter.getItem(position)).id);
    }
}
