/*
 * On a row tap, opens the information details for the adapter's StallItem at that position, using
 * HomeMainActivity.instance rather than this screen as the context.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class MessageHomeSelectionListener implements AdapterView.OnItemClickListener {
    final MessageHomeActivity activity;

    MessageHomeSelectionListener(final MessageHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> arg0, final View view, final int position, final long id) {
        StallItem msg = (StallItem) this.activity.listAdapter.getItem(position);
        // A null item is ignored.
        if (msg != null) {
            UiHelper.openInformationDetails(HomeMainActivity.instance, msg.id);
        }
    }
}
