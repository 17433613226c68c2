/*
 * Item click handler for the search history list. A keyword row reruns that search with default
 * filters.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchHomeItemClickListener implements AdapterView.OnItemClickListener {
	final SearchHomeActivity activity;
	SearchHomeItemClickListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row is not a keyword: it opens the clear-history dialog for its tag's
		// position, and only when the tag is marked selected.
		if (view == activity.footerView) {
			if (((SearchHistoryItem)view.getTag()).selected) {
				activity.showClearHistoryDialog(((SearchHistoryItem)view.getTag()).position);
			}
			return;
		}
		
		// A history pick resets filters like a new search: both category ids become -1, sort
		// becomes 0, and the city is reset. The keyword is then saved to history again before
		// searching.
		activity.keyword = activity.historyAdapter.getTextAt(position);
		activity.inputText.setText(activity.keyword);
		activity.classifyId = -1;
		activity.subClassifyId = -1;
		activity.sortType = 0;
		activity.resetCityId();
		
		activity.dataLoader.addHistory(activity.searchType, activity.keyword);
		activity.services.startSearchResult(activity, activity,
				activity.searchType, activity.keyword,
				activity.cityId, activity.classifyId, activity.subClassifyId, 
				activity.sortType);
	}
}
