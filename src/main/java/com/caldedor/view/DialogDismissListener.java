/*
 * Click listener that only closes the AlertDialog it was built with; nothing is done to the
 * HomeView it holds.
 */
package com.caldedor.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * @Description: dialog消失监听器
 */
final class DialogDismissListener implements View.OnClickListener {
    final HomeView fragment;
    private final AlertDialog dialog;

    DialogDismissListener(HomeView homeView, AlertDialog dialog) {
	this.fragment = homeView;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	dialog.dismiss();
    }
}
