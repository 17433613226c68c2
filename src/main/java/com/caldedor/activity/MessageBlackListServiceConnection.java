/*
 * Stores the bound service on the blacklist screen and requests its first page as soon as the
 * connection is made.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessageBlackListServiceConnection implements ServiceConnection {
	final MessageBlackListActivity activity;

	MessageBlackListServiceConnection(final MessageBlackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(final ComponentName name, final IBinder service) {
		this.activity.services = ((ServiceBinder) service).getService();
		// The pre-increment advances currentPage before it is passed, so a screen starting at 0
		// requests page 1.
		this.activity.services.startBlackList(this.activity, this.activity, ++this.activity.currentPage, true);
	}

	@Override
	public final void onServiceDisconnected(final ComponentName name) {
		this.activity.services = null;
	}
}
