/*
 * Stores the bound service and loads private messages for targetId; on disconnect the reference is
 * set to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class MessagePrivateLetterTalkWindowServiceConnection implements ServiceConnection{
	MessagePrivateLetterTalkWindowServiceConnection(MessagePrivateLetterTalkWindowActivity activity){
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.services = ((ServiceBinder) service).getService();
		// The first load passes a fixed page argument instead of currentPage, so currentPage is
		// left unchanged here; later loads from the handler pre-increment it.
		activity.services.startPrivateMsgByUserAlt(activity, activity, activity.targetId, ~ 99);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.services = null;
	}

	final MessagePrivateLetterTalkWindowActivity activity;
}
