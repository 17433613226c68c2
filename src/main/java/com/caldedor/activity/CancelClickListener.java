/*
 * Click handler that only dismisses the unbind dialog, leaving the bind state and the stored user
 * info unchanged.
 */
package com.caldedor.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final IDBindingActivity activity;
	
	CancelClickListener(IDBindingActivity idBindingActivity) {
		this.activity = idBindingActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.sinaUnbindDialog.dismiss();
	}
}
