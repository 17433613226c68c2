package com.caldedor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.caldedor.model.DutyInfo;
import com.sl.caldedor.R;

/**
 * 单击每次任务
 *
 */
final class DutyItemClickListener implements
        AdapterView.OnItemClickListener {
    final DutyActivity activity;

    DutyItemClickListener(DutyActivity dutyActivity) {
        activity = dutyActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
        DutyInfo dutyInfo = (DutyInfo) parent.getItemAtPosition(position);

        // Tasks with state 3 only show a toast and are not opened.
        if (dutyInfo.state == 3) {
            Toast.makeText(activity, R.string.duty_home_toast,
                    Toast.LENGTH_LONG).show();
        } else {
            // Any other state opens the detail screen with the task and "tool" set to 1.
            Intent intent = new Intent(activity, DutySpecificAvtivity.class);
            // Passing dutyInfo as an extra requires DutyInfo to be Serializable or Parcelable.
            intent.putExtra("info", dutyInfo);
            intent.putExtra("tool", 1);
            activity.startActivity(intent);
        }
    }
}
