package com.caldedor.activity;

import android.content.DialogInterface;

/**
 * Ends the app process when the dialog is cancelled, but only if cancelable was true; otherwise
 * cancelling does nothing.
 */
final class HomeMainExitOnCancelListener implements DialogInterface.OnCancelListener {
    
    final HomeMainActivity activity;
    private final boolean cancelable;

    HomeMainExitOnCancelListener(HomeMainActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (cancelable) {
            // Killing the own pid stops the whole process at once, with no further lifecycle
            // callbacks.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
