/*
 * Click listener that dismisses the Dialog it was built with when the attached view is clicked.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.view.View;

final class SellInformationDismissClickListener implements View.OnClickListener {
	
	final MySellInformation activity;

	private final Dialog dialog;

	SellInformationDismissClickListener(MySellInformation activity ,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
		
	}

}
