/*
 * Handles taps in the second-level filter list. It hides the panel, stores either a sort type or a
 * sub-category id from the tapped AddressInfo, relabels the matching button, and reruns the search
 * with all current filters.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.AddressInfo;

final class SearchHomeFilterClickListener implements AdapterView.OnItemClickListener {
	final SearchHomeActivity activity;
	SearchHomeFilterClickListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		activity.siftItemLayout.setVisibility(View.GONE);
		// Any siftState other than 3 treats the tapped row as a sub-category choice.
		if (activity.siftState == 3) {//按价格排序
			activity.sortType = ((AddressInfo) activity.classifyTwoAdapter.getItem(position)).addressType;
			// Sort type 0 gets a fixed label; any other value shows the row's recipient text.
			if (activity.sortType == 0) {
				activity.siftValueButton.setText("不限价格");
			} else {
				activity.siftValueButton.setText(
						((AddressInfo) activity.classifyTwoAdapter.getItem(position)).recipient);
			}
		} else {
			activity.subClassifyId = ((AddressInfo) activity.classifyTwoAdapter.getItem(position)).addressType;
			// Row 0 takes its label from street, and later rows from recipient.
			if (position > 0) {
				activity.siftClassifyButton.setText(
						((AddressInfo) activity.classifyTwoAdapter.getItem(position)).recipient);
			} else {
				activity.siftClassifyButton.setText(
						((AddressInfo) activity.classifyTwoAdapter.getItem(position)).street);
			}
		}
		
		activity.services.startSearchResult(activity, activity,
				activity.searchType, activity.keyword,
				activity.cityId, activity.classifyId, activity.subClassifyId, 
				activity.sortType);
	}
}
