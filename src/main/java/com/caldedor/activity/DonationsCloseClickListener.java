/*
 * Click listener that finishes MyCharitableDonationsActivity, closing the screen when its view is
 * tapped.
 */
package com.caldedor.activity;

import android.view.View;

final class DonationsCloseClickListener implements View.OnClickListener {

	final MyCharitableDonationsActivity activity;
	
	DonationsCloseClickListener(MyCharitableDonationsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

}
