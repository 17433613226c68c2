// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): reports nothing anywhere; the channel
// and the events are only kept in memory.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {

	public static String appChannel;
	public static final List<String> events = new ArrayList<String>();

	public static void setAppChannel(String channel) {
		appChannel = channel;
	}

	public static synchronized void onEvent(Context context, String eventId, String label, int acc) {
		events.add(eventId);
	}
}
