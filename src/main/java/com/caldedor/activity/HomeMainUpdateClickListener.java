package com.caldedor.activity;

import android.view.View;

final class HomeMainUpdateClickListener implements View.OnClickListener {
    
    final HomeMainActivity activity;

    HomeMainUpdateClickListener(final HomeMainActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the phone registration dialog first, then drops the reference to it.
     */
    @Override
    public final void onClick(View v) {
        activity.phoneRegistDialog.dismiss();
        activity.clearPhoneRegistDialog();
    }
}
