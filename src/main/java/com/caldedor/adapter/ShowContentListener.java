/*
 * Click handler that SystemPropertyMessageAdapter attaches to a row's remark area when the remark
 * is non-empty. It passes the row's stallId to UiHelper.openInformationDetails.
 */
package com.caldedor.adapter;

import android.view.View;

import com.caldedor.util.UiHelper;

final class ShowContentListener implements View.OnClickListener {
    final SystemPropertyMessageAdapter adapter;

    private final int position;

    ShowContentListener(SystemPropertyMessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        UiHelper.openInformationDetails(adapter.context, adapter.items.get(position).stallId);
    }

}
