/*
 * Maps the result code of the sent broadcast that SmsSender registers to a status for its
 * callback. RESULT_OK becomes SEND_SUCCESS and every other code becomes SEND_FAILURE, both tagged
 * with the sender's current phoneNumber.
 */
package com.caldedor.interflow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SentReceiver extends BroadcastReceiver {
	
	final SmsSender owner;
	
	SentReceiver(SmsSender sender) {
		super();
		this.owner = sender;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (getResultCode()) {
    	case Activity.RESULT_OK:
    		// 发送短信成功
    		owner.callback.onSendResult(SmsSender.SEND_SUCCESS, owner.phoneNumber);
    		break;
    	default:
    		owner.callback.onSendResult(SmsSender.SEND_FAILURE, owner.phoneNumber);
    		// 发送短信失败
    		break;
    	}
	}
}
