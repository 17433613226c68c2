/*
 * Enter key handler for the SearchHomeActivity search box. On key-up with non-empty text, it saves
 * the keyword, resets category, sub-category, sort and city, restores the three filter button
 * labels, and starts a search.
 */
package com.caldedor.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class SearchHomeKeyListener implements View.OnKeyListener {
	final SearchHomeActivity activity;
	SearchHomeKeyListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public final boolean onKey(View v, int keyCode, KeyEvent event) {  
        // Reacting only to ACTION_UP means one Enter press, which sends both down and up, starts a
        // single search.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP)	{
        	activity.keyword = activity.inputText.getText().toString();
        	if (TextUtils.isEmpty(activity.keyword) == false) {
        		activity.addSearchHistory(activity.keyword);
        		activity.classifyId = -1;
        		activity.subClassifyId = -1;
        		activity.sortType = 0;
        		activity.resetCityId();
        		activity.cityButton.setText("城市");
        		activity.siftClassifyButton.setText("分类");
        		activity.siftValueButton.setText("价格");

    			activity.services.startSearchResult(activity, activity,
    					activity.searchType, activity.keyword, 
    					activity.cityId, activity.classifyId, activity. subClassifyId,
    					activity.sortType);
        	}
        }
        // Always returns false, so the key event is not consumed.
        return false;  
    }
}
