/*
 * Offers deletion when a subscription item with a non-empty city is long-pressed. It stores the
 * position in selectedIndex, builds the delete popup anchored to the pressed view and shows
 * draftPopup.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

final class SubscriptionMainItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SubscriptionMainActivity activity;

    SubscriptionMainItemLongClickListener(SubscriptionMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapter,
                                         View view, int position, long id) {
        boolean handling = false;
        if (!TextUtils.isEmpty(activity.adapter.getItemAt(position).city)) {
            activity.selectedIndex = position;
            SubscriptionMainActivity.showDeletePopup(activity, view);
            activity.draftPopup.show();
            handling = true;
        }
        // For empty-city items, returning false leaves the long press unconsumed, so the ordinary
        // item click can still fire.
        return handling;
    }
}
