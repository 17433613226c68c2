/*
 * Handles taps in the first-level category list of SearchHomeActivity. It highlights the tapped
 * row and stores its group type as classifyId. For the first row it searches at once; otherwise it
 * fills the second-level list with that category's members and shows it.
 */
package com.caldedor.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.FriendGroup;
import com.sl.caldedor.R;

final class SearchHomeCategoryClickListener implements AdapterView.OnItemClickListener {
	final SearchHomeActivity activity;
	SearchHomeCategoryClickListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one row stays highlighted: the previous view is reset to transparent before
		// placeholderView points at the new one.
		if (activity.placeholderView != null) {
			activity.placeholderView.setBackgroundColor(Color.TRANSPARENT);
		}
		activity.placeholderView = view;
		view.setBackgroundResource(R.drawable.line_tab_sel);
		activity.classifyId = ((FriendGroup)activity.classifyOneAdapter.getItem(position)).groupType;
		// Position 0 relabels the category button, hides the filter panel and searches with the
		// current filters instead of opening a sub-list.
		if (position == 0) {
			activity.siftClassifyButton.setText("不限分类");
			activity.siftItemLayout.setVisibility(View.GONE);
			activity.services.startSearchResult(activity, activity,
					activity.searchType, activity.keyword,
					activity.cityId, activity.classifyId, activity.subClassifyId, 
					activity.sortType);
			return;
		}
		activity.classifyTwoAdapter.setRightItems(activity.classifyList.get(position).members);
	    activity.classifyTwoAdapter.notifyDataSetChanged();
	    // The second-level list is made visible only if it is not already shown.
	    if (!activity.classifyTwoList.isShown()) {
	    	activity.classifyTwoList.setVisibility(View.VISIBLE);
	    }
	}
}
