/*
 * Runnable that calls RetrievePasswordActivity.showPhoneTab when run, so the call can be queued
 * anywhere a Runnable is accepted.
 */
package com.caldedor.activity;

final class RetrievePasswordShowPhoneTabRunnable implements Runnable {
   	final RetrievePasswordActivity activity;
   	RetrievePasswordShowPhoneTabRunnable(RetrievePasswordActivity activity) {
   		this.activity = activity;
   	}
      		
   	@Override
	public final void run() {
        activity.showPhoneTab();
    } 
}
