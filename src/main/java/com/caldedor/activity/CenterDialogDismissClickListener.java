/*
 * Click listener that closes the Dialog passed at construction when the view it is attached to is
 * clicked.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class CenterDialogDismissClickListener implements View.OnClickListener {
	
	final MyCenterMainActivity activity;

	private final Dialog dialog;

	CenterDialogDismissClickListener(MyCenterMainActivity activity ,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		
	}

}
