/*
 * Toggles a keyword's selection on each tap. The adapter item's bottom field flips between 1 and
 * 0, and the tapped view's background switches to the matching selected or normal drawable.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.sl.caldedor.R;

final class KeywordToggleClickListener implements AdapterView.OnItemClickListener {

    final SubscriptionAddKeyWordsActivity activity;

    KeywordToggleClickListener(SubscriptionAddKeyWordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1,
                                  int position, long arg3) {
        arg1.getTag();
        // Any value other than 1, including an unset 0, counts as unselected, so the first tap
        // selects the item.
        if (activity.adapter.getItemAt(position).bottom == 1) {
            activity.adapter.getItemAt(position).bottom = 0;
            arg1.setBackgroundResource(R.drawable.bg_keyword_nor);
        } else {
            activity.adapter.getItemAt(position).bottom = 1;
            arg1.setBackgroundResource(R.drawable.bg_keyword_sel);
        }
    }
}
