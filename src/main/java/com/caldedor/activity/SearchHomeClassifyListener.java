/*
 * Index callback that switches the search type and updates the type button label. If the input box
 * holds a keyword, it also records it in history, resets every filter to its default and starts a
 * new search.
 */
package com.caldedor.activity;

import android.text.TextUtils;

import com.caldedor.callback.IndexListener;
import com.sl.caldedor.R;

final class SearchHomeClassifyListener implements IndexListener {
	final SearchHomeActivity activity;
	SearchHomeClassifyListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onIndex(int index) {
		// searchType takes the index even when it is not 1, 2 or 3; for those other values only
		// the button label is left unchanged.
		activity.searchType = index;
		switch (index) {
		case 1:
			activity.classifyButton.setText(activity.getResources()
					.getString(R.string.search_home_search_classify_sell_text));
			break;
		case 2:
			activity.classifyButton.setText(activity.getResources()
					.getString(R.string.search_home_search_classify_buy_text));
			break;
		case 3:
			activity.classifyButton.setText(activity.getResources()
					.getString(R.string.search_home_search_classify_user_text));
			break;
		default:
			break;
		}
		
    	activity.keyword = activity.inputText.getText().toString();
		// With an empty box, only the type and label change and no search runs.
		if (TextUtils.isEmpty(activity.keyword) == false) {
			activity.dataLoader.addHistory(activity.searchType, activity.keyword);
			
			// Defaults are -1 for both category ids, 0 for sort and the value set by resetCityId.
			// The three filter buttons get their plain labels back.
			activity.classifyId = -1;
			activity.subClassifyId = -1;
			activity.sortType = 0;
			activity.resetCityId();
    		activity.cityButton.setText("城市");
    		activity.siftClassifyButton.setText("分类");
    		activity.siftValueButton.setText("价格");
			
			activity.services.startSearchResult(activity, activity,
					activity.searchType, activity.keyword,
					activity.cityId, activity.classifyId, activity.subClassifyId, 
					activity.sortType);
		}
	}
}
