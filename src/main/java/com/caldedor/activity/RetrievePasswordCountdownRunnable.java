package com.caldedor.activity;

/**
 * Runnable wrapper that runs one phone countdown update on the activity.
 */
final class RetrievePasswordCountdownRunnable implements Runnable {
   	final RetrievePasswordActivity activity;
   	RetrievePasswordCountdownRunnable(RetrievePasswordActivity activity) {
   		this.activity = activity;
   	}
      		
   	@Override
	public final void run() {
   		RetrievePasswordActivity.updatePhoneCountdown(activity);
    }  
}
