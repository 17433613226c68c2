/*
 * TimerTask that, each time it runs, sends a message obtained from the activity's refreshListener
 * back to refreshListener.
 */
package com.caldedor.activity;

import java.util.TimerTask;

final class TalkingRefreshTask extends TimerTask {
	
	final MessageSellTalkingActivity activity;

	TalkingRefreshTask(MessageSellTalkingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshListener.sendMessage(activity.refreshListener.obtainMessage());
	}

}
