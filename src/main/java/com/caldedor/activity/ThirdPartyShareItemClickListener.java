/*
 * Item click listener for rows of the third-party share screen. Its handler ignores every tap and
 * changes no state.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

final class ThirdPartyShareItemClickListener implements AdapterView.OnItemClickListener {

    final ThirdPartyShareActivity activity;

    ThirdPartyShareItemClickListener(ThirdPartyShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

    }
}
