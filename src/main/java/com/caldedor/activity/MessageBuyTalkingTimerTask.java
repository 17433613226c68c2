/*
 * Each timer tick posts an empty message to the screen's handler, so the reload runs on the
 * handler's thread.
 */
package com.caldedor.activity;

import java.util.TimerTask;

final class MessageBuyTalkingTimerTask extends TimerTask {
	final MessageBuyTalkingActivity activity;

	MessageBuyTalkingTimerTask(final MessageBuyTalkingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.handler.sendMessage(this.activity.handler.obtainMessage());
	}
}
