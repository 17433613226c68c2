/*
 * On any broadcast, empties the blacklist screen's data and reloads it from the service.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MessageBlackListReceiver extends BroadcastReceiver {
	final MessageBlackListActivity activity;

	private MessageBlackListReceiver(final MessageBlackListActivity activity) {
		this.activity = activity;
	}

	MessageBlackListReceiver(final MessageBlackListActivity activity, final byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		MessageBlackListActivity.clearBlackList(this.activity);
		// Requests currentPage + 1 without changing currentPage, using whatever value it holds
		// once clearBlackList returns; true matches the flag of the first load.
		this.activity.services.startBlackList(activity, activity, activity.currentPage + 1, true);
	}
}
