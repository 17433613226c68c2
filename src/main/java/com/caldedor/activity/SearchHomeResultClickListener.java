/*
 * Opens the detail screen for a tapped search result. Sell or buy results open information details
 * by StallItem id; user results start BaiyouInformationActivity with the user id as the byid
 * extra.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.StallItem;
import com.caldedor.model.UserItem;
import com.caldedor.util.UiHelper;

final class SearchHomeResultClickListener implements AdapterView.OnItemClickListener {
	final SearchHomeActivity activity;
	SearchHomeResultClickListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Search types 1 and 2 read from infoAdapter; any other type reads userAdapter at the same
		// position.
		if (activity.searchType == 2 || activity.searchType == 1) {
	        int sellerId = ((StallItem) activity.infoAdapter.getItem(position)).userId;
	        int infoId = ((StallItem) activity.infoAdapter.getItem(position)).id;
	        String price = ((StallItem) activity.infoAdapter.getItem(position)).price;
	        int count = ((StallItem) activity.infoAdapter.getItem(position)).count;
	    	UiHelper.openInformationDetails(activity, infoId);
		} else {
	        UserItem userItem = activity.userAdapter.getItemAt(position);
			Intent intent = new Intent(activity, BaiyouInformationActivity.class);
			intent.putExtra("byid", userItem.userId);
			activity.startActivity(intent);
		}
	}
}
