/*
 * Stores the bound service and loads the first results page for the trimmed search text, passing
 * true where the scroll listener passes false; on disconnect the reference is set to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessagePrivateLetterSearchPersonServiceConnection implements
		ServiceConnection {
	MessagePrivateLetterSearchPersonServiceConnection(
			MessagePrivateLetterSearchPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		// currentPage + 1 is computed without changing currentPage, unlike the pre-increment on
		// the negotiation screens.
		activity.services.startFindUserList(activity, activity,
				activity.currentPage + 1, activity.searchEdit.getText().toString()
						.trim(), true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}

	final MessagePrivateLetterSearchPersonActivity activity;
}
