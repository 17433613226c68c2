/*
 * Background task that parses the channel content cached in AppPrefs into the activity's
 * classifyList. On a JSON error it prints the stack trace and leaves classifyList as it was; the
 * result is always null.
 */
package com.caldedor.activity;

import android.os.AsyncTask;

import com.caldedor.json.JsonParser;
import com.caldedor.prefs.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;

final class SearchHomeHistoryTask extends AsyncTask<Object, Object, Object> {
	final SearchHomeActivity activity;
	SearchHomeHistoryTask(SearchHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return loadCategories();
	}
	
	private String loadCategories() {
		try {
			activity.classifyList = JsonParser.parseCategoriesWithAny(
					new JSONArray(AppPrefs.getChannelContent(activity)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
