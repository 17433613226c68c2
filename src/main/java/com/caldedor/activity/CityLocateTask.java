/*
 * Looks up a city name in the cached city list in the background and sets the shared city and sort
 * mode. The first entry whose label contains the name, or is contained in it, wins: its label
 * becomes the current city and its index becomes the result. A JSON error or no match gives -1,
 * which falls back to a default city and sort mode 1.
 */
package com.caldedor.activity;

import android.os.AsyncTask;

import com.caldedor.json.JsonParser;
import com.caldedor.model.TextSeparator;
import com.caldedor.prefs.AppPrefs;
import com.sl.caldedor.AppState;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CityLocateTask extends AsyncTask<String, Void, Integer> {
	final HomeMainActivity activity;
	
	CityLocateTask(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	private Integer findCityCode(String... params) {
		JSONObject cityJson;
		List<TextSeparator> list;
		try {
			cityJson = new JSONObject(
					AppPrefs.getChangeCityContent(activity));
			list = JsonParser.parseCitiesByLetter(cityJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}
		if (list != null) {
			for (TextSeparator textSeparator : list) {
				if (textSeparator.label.contains(params[0]) || params[0].contains(textSeparator.label)) {
					AppState.city = textSeparator.label;
					return textSeparator.index;
				}
			}
		}
		return -1;
	}

	@Override
	protected final Integer doInBackground(String... params) {
		return findCityCode(params);
	}
	
	@Override
	protected final void onPostExecute(Integer result) {
		if (result == -1) {
			AppState.city = "北京市";
			AppState.sortMode = 1;
		} else {
			AppState.sortMode = result;
		}
		
		
	}

}
