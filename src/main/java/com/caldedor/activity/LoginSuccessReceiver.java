/*
 * Reacts to the login-success broadcast while a details screen is open. It starts a fresh details
 * screen for the same info id, unregisters the receiver and finishes the old screen.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginSuccessReceiver extends BroadcastReceiver {

	final InformationDetailsActivity activity;
	
	LoginSuccessReceiver(InformationDetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored and only selects this overload.
	 */
	LoginSuccessReceiver(InformationDetailsActivity activity, byte marker) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals("com.caldedor.login.SUCCESS")) {
			Intent detail = new Intent(activity,InformationDetailsActivity.class);
			detail.putExtra("id", activity.infoId);
			activity.startActivity(detail);
			// Unregistering is guarded and nulls loginReceiver so it happens once. Any exception
			// is only printed, and finally still closes this screen.
			try {
				if (activity.loginReceiver != null) {
					activity.unregisterReceiver(activity.loginReceiver);
					activity.loginReceiver = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				activity.finish();
			}
		}
	}
}
