/*
 * Hands each timer tick to the activity's handler as an empty message, which moves the refresh off
 * the timer thread and onto the handler's thread.
 */
package com.caldedor.activity;

import java.util.TimerTask;

final class MessagePrivateLetterTalkWindowRefreshTask extends TimerTask {

	MessagePrivateLetterTalkWindowRefreshTask(MessagePrivateLetterTalkWindowActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.handler
		.sendMessage(activity.handler.obtainMessage());

	}
	final MessagePrivateLetterTalkWindowActivity activity;
}
