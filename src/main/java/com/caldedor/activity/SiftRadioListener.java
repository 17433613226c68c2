/*
 * Tracks which sort radio button is checked on CollectMessageSiftActivity by setting exactly one
 * of typeTwoSelected and typeThreeSelected to true.
 */
package com.caldedor.activity;

import android.widget.RadioGroup;

import com.sl.caldedor.R;

/**
 * 筛选点击切换监听
 */
final class SiftRadioListener implements
        RadioGroup.OnCheckedChangeListener {
    final CollectMessageSiftActivity activity;

    SiftRadioListener(
            CollectMessageSiftActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves both flags as they
        // were.
        switch (checkedId) {
            case R.id.radio_collect_message_sift_trade_high:
                activity.typeThreeSelected = false;
                activity.typeTwoSelected = true;
                break;
            case R.id.radio_collect_message_sift_browse_high:
                activity.typeThreeSelected = true;
                activity.typeTwoSelected = false;
                break;
        }
    }
}
