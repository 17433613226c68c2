/*
 * Click handler that closes the help activity it was built with, whatever view was clicked.
 */
package com.caldedor.activity;

import android.view.View;

final class APPHelpCloseListener implements View.OnClickListener {
    private final APPHelpActivity activity;

    APPHelpCloseListener(APPHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
