/*
 * Routes taps in the subscription list. An item with an empty city opens the channel picker, while
 * any other item opens its information list using the item's city, left and top values.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class SubscriptionMainItemClickListener implements AdapterView.OnItemClickListener {

    final SubscriptionMainActivity activity;

    SubscriptionMainItemClickListener(SubscriptionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1,
                                  int arg2, long arg3) {
        // TextUtils.isEmpty treats null and "" alike, so an item whose city was never set also
        // leads to the channel screen.
        if (TextUtils.isEmpty(activity.adapter.getItemAt(arg2).city)) {
            Intent intent = new Intent(activity,
                    SubscriptionChannelActivity.class);
            activity.startActivity(intent);
        } else {
            SubscriptionMainActivity.openInformationList(activity,
                    activity.adapter.getItemAt(arg2).city,
                    activity.adapter.getItemAt(arg2).left,
                    activity.adapter.getItemAt(arg2).top);
        }
    }
}
