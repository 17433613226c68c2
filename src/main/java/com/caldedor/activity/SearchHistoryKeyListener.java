/*
 * Key listener on the history screen's search box. On Enter key-down with non-empty text, it saves
 * the keyword, opens SearchHomeActivity with it as the searchKeyWords extra, and finishes this
 * screen.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class SearchHistoryKeyListener implements View.OnKeyListener {
	final SearchHistoryActivity activity;
	SearchHistoryKeyListener(SearchHistoryActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
    	String keyWord = activity.searchInput.getText().toString();
    	if (TextUtils.isEmpty(keyWord) == false) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            	activity.addSearchHistory(keyWord);
            	Intent intent = new Intent(activity, SearchHomeActivity.class);
            	intent.putExtra("searchKeyWords", keyWord);
            	activity.startActivity(intent);
            	activity.finish();
            }
    	}
        // Returns false in every case, so the key event still goes on to the view's default
        // handling.
        return false;  
    }
}
