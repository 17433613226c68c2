/*
 * Builds the city list for the change-city screen off the main thread, then passes it to
 * ChangeCityActivity.showCities on the main thread. The list comes from city JSON kept in AppPrefs
 * and from AppState. It is written into the activity's shared cities field, which is cleared and
 * refilled on each run, and that same list object is the result.
 */
package com.caldedor.activity;

import android.os.AsyncTask;

import com.caldedor.json.JsonParser;
import com.caldedor.model.TextSeparator;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ChangeCityLoadTask extends AsyncTask<Integer, Void, List<TextSeparator>> {
    private final ChangeCityActivity activity;

    ChangeCityLoadTask(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final List<TextSeparator> doInBackground(Integer... params) {
        return loadCities(params);
    }

    @Override
    protected final void onPostExecute(List<TextSeparator> result) {
        ChangeCityActivity.showCities(activity, result);
    }

    /**
     * Entries go in this order: the optional 不限地区 entry, the current city, the hot cities (only
     * when params[0] is 0), then the cities grouped by letter. For example, with unlimited on,
     * params[0] at 0, 5 hot cities and 100 lettered cities, the list has 107 entries.
     */
    private List<TextSeparator> loadCities(Integer... params) {

        // 加载城市列表信息
        JSONObject jsonObject = null;
        try {
            AppLog.info("msg", AppPrefs.getChangeCityContent(activity));
            jsonObject = new JSONObject(AppPrefs.getChangeCityContent(activity));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        List<TextSeparator> hotlist = null;
        // params must hold at least one value; only 0 pulls the "hotcities" array.
        if (params[0] == 0 && jsonObject != null) {
            try {
                hotlist = JsonParser.parseCities(jsonObject.getJSONArray("hotcities"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<TextSeparator> list = jsonObject == null ? null : JsonParser.parseCitiesByLetter(jsonObject);

        if (activity.cities == null) {
            activity.cities = new ArrayList<TextSeparator>();
        }

        activity.cities.clear();
        if (activity.unlimited) {
            // 不限地区
            TextSeparator ts = new TextSeparator('$', "不限地区", -1);
            activity.cities.add(ts);
        }

        // 当前城市
        TextSeparator textSeparator = new TextSeparator('$', AppState.city, AppState.sortMode);
        // The current-city entry is always added, using AppState.city and AppState.sortMode as
        // they stand when the task runs.
        activity.cities.add(textSeparator);

        if (hotlist != null && hotlist.size() > 0) {
            activity.cities.addAll(hotlist);
        }

        if (list != null && list.size() > 0) {
            activity.cities.addAll(list);
        }
        return activity.cities;
    }
}
