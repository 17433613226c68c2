/*
 * Caches the three views of one phone contact row so PhoneContactAdapter can rebind a recycled row
 * without looking them up again.
 */
package com.caldedor.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PhoneContactViewHolder {

    ImageView checkBox;
    TextView nameView;
    TextView phoneView;
    final PhoneContactActivity activity;

    PhoneContactViewHolder(PhoneContactActivity activity) {
        this.activity = activity;
    }
}
