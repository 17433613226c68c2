/*
 * Runnable that, when run, calls BindingEmailActivity.refreshCountdown with the activity it was
 * built with.
 */
package com.caldedor.activity;

final class BindingEmailRunnable implements Runnable {

	final BindingEmailActivity activity;
	
	BindingEmailRunnable(BindingEmailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		BindingEmailActivity.refreshCountdown(activity);
	}
	
	

}
