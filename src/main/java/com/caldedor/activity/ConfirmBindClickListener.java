/*
 * Confirms the dialog's choice: sets the bind state to 2, starts the other-login bind with the
 * stored userInfo in mode 2, then dismisses the unbind dialog.
 */
package com.caldedor.activity;

import android.view.View;

import com.caldedor.services.CaldedorServices;

final class ConfirmBindClickListener implements View.OnClickListener {
	final IDBindingActivity activity;
	
	ConfirmBindClickListener(IDBindingActivity idBindingActivity) {
		this.activity = idBindingActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.sinaBindState = 2;
		CaldedorServices.startBindOtherLogin(activity, activity, activity.userInfo, "", "", 2);
		activity.sinaUnbindDialog.dismiss();
	}
}
