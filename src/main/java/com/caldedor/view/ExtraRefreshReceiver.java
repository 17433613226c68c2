/*
 * Reloads ExtraMoneyView's current page when a "com.caldedor.extra" broadcast arrives, and the
 * result goes to the view's own onSuccess and onError.
 */
package com.caldedor.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 广播接收者，用来接收外快列表刷新广播
 */
final class ExtraRefreshReceiver extends BroadcastReceiver {
	final ExtraMoneyView extraView;

	private ExtraRefreshReceiver(ExtraMoneyView extraView) {
		this.extraView = extraView;
	}

	ExtraRefreshReceiver(ExtraMoneyView extraView, byte byte0) {
		this(extraView);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.caldedor.extra")) {
			System.out.println("外快列表刷新");
			// This uses the view's services field, so attachServices must have run before the
			// first broadcast arrives.
			extraView.services.startSideTaskListNoAuto(extraView.context, extraView,
					extraView.currentPage);
		}

	}
}
