/*
 * Stores the bound service on MessageTalkingMessageOperateDialogActivity on connect and sets it to
 * null on disconnect; no request is started here.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.caldedor.services.ServiceBinder;

final class TalkingOperateServiceConnection implements ServiceConnection {
	
	final MessageTalkingMessageOperateDialogActivity activity;

	TalkingOperateServiceConnection(MessageTalkingMessageOperateDialogActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName arg0, IBinder arg1) {
		activity.services = ((ServiceBinder)arg1).getService();
		
	}
	
	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		
		activity.services = null;
	}
	

}
