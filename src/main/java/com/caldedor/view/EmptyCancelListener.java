/*
 * Cancel listener for HomeView dialogs that does nothing, so cancelling only closes the dialog.
 */
package com.caldedor.view;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    final HomeView fragment;

    EmptyCancelListener(HomeView homeView) {
	fragment = homeView;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {

    }
}
