/*
 * Opens the add-keywords screen for a tapped channel, passing the channel's versionCode under the
 * extra named id.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SubscriptionChannelItemClickListener implements AdapterView.OnItemClickListener {

    final SubscriptionChannelActivity activity;

    SubscriptionChannelItemClickListener(SubscriptionChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                  long arg3) {
        Intent intent = new Intent(activity,
                SubscriptionAddKeyWordsActivity.class);
        // The value comes from the channel at the clicked position at click time, so it reflects
        // the adapter's current contents.
        intent.putExtra("id", activity.adapter.getChannel(arg2).versionCode);
        activity.startActivity(intent);
    }
}
