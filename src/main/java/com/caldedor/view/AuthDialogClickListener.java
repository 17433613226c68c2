/*
 * Handles a button in an authentication prompt dialog: button types 0 and 3 first open
 * AuthenticationHome from the fragment's context, and every type then closes the dialog.
 */
package com.caldedor.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.caldedor.activity.AuthenticationHome;

/**
 * @Description: 认证提示框按钮监听器
 */
final class AuthDialogClickListener implements View.OnClickListener {
    final HomeView fragment;
    private final int buttonType;
    private final AlertDialog dialog;

    AuthDialogClickListener(HomeView homeView, int buttonType, AlertDialog dialog) {
	this.fragment = homeView;
	this.buttonType = buttonType;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
	// Any other button type skips the activity and only closes the dialog.
	if (buttonType == 0 || buttonType == 3) {
	    Intent int1 = new Intent(fragment.context, AuthenticationHome.class);
	    fragment.context.startActivity(int1);
	}
	dialog.dismiss();
    }
}
