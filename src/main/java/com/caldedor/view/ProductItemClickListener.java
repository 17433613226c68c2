/*
 * Opens the information details screen for a tapped row, using the id of the StallItem that
 * HomeView's stallAdapter holds at that position.
 */
package com.caldedor.view;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.activity.HomeMainActivity;
import com.caldedor.model.StallItem;
import com.caldedor.util.UiHelper;

final class ProductItemClickListener implements AdapterView.OnItemClickListener {
    final HomeView fragment;

    ProductItemClickListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
	    long l) {
	StallItem stallItem = (StallItem) fragment.stallAdapter.getItem(i);
	// A row whose adapter item is null is ignored.
	if (stallItem != null) {
	    UiHelper.openInformationDetails(HomeMainActivity.instance, stallItem.id);
	}
    }
}
