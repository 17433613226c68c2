/*
 * Item click handler for the status list that hands the chosen entry back to the screen that
 * opened this one.
 */
package com.caldedor.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.caldedor.model.ColorLabel;

final class PersonStatusItemClickListener implements AdapterView.OnItemClickListener {

    final PersonStatusActivity activity;

    PersonStatusItemClickListener(PersonStatusActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the tapped ColorLabel under "status" with RESULT_OK, then closes this screen.
     */
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ColorLabel label = this.activity.statusAdapter.getEntry(position);
        // The extra goes into the activity's own intent field, so any extras already on that
        // intent are sent back as well.
        this.activity.intent.putExtra("status", label);
        // setResult must come before finish, or the caller would not receive this result.
        this.activity.setResult(Activity.RESULT_OK, this.activity.intent);
        this.activity.finish();
    }
}
