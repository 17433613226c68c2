/*
 * Receiver that removes chat messages using the "position" int extra, then tells the adapter to
 * redraw.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ItemRemovedReceiver extends BroadcastReceiver {
	
	final MessageSellTalkingActivity activity;

	ItemRemovedReceiver(MessageSellTalkingActivity activity){
		this.activity = activity;
		
	}
	@Override
	public void onReceive(Context arg0, Intent intent) {
		int index = intent.getExtras().getInt("position");
		
		// A position of -1 clears every message; any other value is taken as the index of the
		// single message to remove.
		if(index == -1 ){
			activity.messages.removeAll(activity.messages);
			activity.adapter.notifyDataSetChanged();
		}else {
			activity.messages.remove(index);
			activity.adapter.notifyDataSetChanged();
		}
	
	}
	
}
