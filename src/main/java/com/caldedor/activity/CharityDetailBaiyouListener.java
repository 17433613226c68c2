/*
 * Opens BaiyouInformationActivity for the user at the head of the activity's rankList, passing
 * that id as "byid". Nothing happens when that id equals the signed-in user's id.
 */
package com.caldedor.activity;

import android.content.Intent;
import android.view.View;

import com.caldedor.model.CharityItem;
import com.sl.caldedor.AppState;

final class CharityDetailBaiyouListener implements View.OnClickListener {
    private final CharityDetailActivity activity;

    CharityDetailBaiyouListener(CharityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // rankList must hold at least one CharityItem; only entry 0 is read.
        if (AppState.getUserId(activity) != ((CharityItem) activity.rankList.get(0)).id) {
            Intent i = new Intent(activity, BaiyouInformationActivity.class);
            i.putExtra("byid", ((CharityItem) activity.rankList.get(0)).id);
            activity.startActivity(i);
        }
    }
}
