/*
 * Caches the five text views of one extra-task row so PersonalExtraTaskAdapter can reuse them
 * through the row's tag. The byte constructor argument is ignored and only delegates to the
 * private constructor.
 */
package com.caldedor.adapter;

import android.widget.TextView;

/**
 * 额外任务
 */
final class PersonalExtraTaskHolder {

    TextView publishNumView = null;

    TextView goldNumView = null;
    TextView goldTypeView = null;
    TextView completedView = null;
    TextView taskNameView = null;
    final PersonalExtraTaskAdapter adapter;

    private PersonalExtraTaskHolder(PersonalExtraTaskAdapter adapter) {
        this.adapter = adapter;
    }

    PersonalExtraTaskHolder(PersonalExtraTaskAdapter adapter, byte ignored) {
        this(adapter);
    }
}
