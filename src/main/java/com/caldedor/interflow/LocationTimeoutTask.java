/*
 * Runs timeoutMillis after startLocating and reports a timeout failure. It then dismisses the
 * progress dialog or stops locating, depending on showProgress.
 */
package com.caldedor.interflow;

final class LocationTimeoutTask implements Runnable {
	
	final LocationHelper helper;

	LocationTimeoutTask(LocationHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void run() {
		helper.callback.onFailure("定位超时！");
		if (helper.showProgress) {
			helper.progressDialog.dismiss();
		} else {
			helper.stopLocating();
		}
	}

}
