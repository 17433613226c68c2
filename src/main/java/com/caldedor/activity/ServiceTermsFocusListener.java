/*
 * Click handler that moves focus to the terms web view, with a plain focus request followed by a
 * touch-mode focus request.
 */
package com.caldedor.activity;

import android.view.View;

final class ServiceTermsFocusListener implements View.OnClickListener {
	
	final ServiceTermsActivity activity;
	ServiceTermsFocusListener(ServiceTermsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		
		activity.termsWebView.requestFocus(); 
		activity.termsWebView.requestFocusFromTouch();
	}
}
