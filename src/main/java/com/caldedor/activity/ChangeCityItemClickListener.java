/*
 * Handles a tap in the city list. It records the tapped entry as the activity's selectedCity,
 * looked up through the activity's adapter. It then hands that entry's label and index back
 * through the static ChangeCityActivity.returnCity and closes the screen.
 */
package com.caldedor.activity;

import android.view.View;
import android.widget.AdapterView;

final class ChangeCityItemClickListener implements AdapterView.OnItemClickListener {
    private final ChangeCityActivity activity;

    ChangeCityItemClickListener(ChangeCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectedCity = activity.adapter.getCity(position);
        ChangeCityActivity.returnCity(activity, activity.selectedCity.label, activity.selectedCity.index);
        activity.finish();
    }
}
