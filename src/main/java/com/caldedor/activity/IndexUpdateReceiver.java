/*
 * On the index-list update action, asks the current view to reload home data with false, but only
 * when that view is a HomeView; other actions and view types are ignored.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldedor.view.HomeView;

final class IndexUpdateReceiver extends BroadcastReceiver {
	final HomeMainActivity activity;

	IndexUpdateReceiver(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.caldedor.indexlist.UPDATE")) {
			if (HomeMainActivity.currentView instanceof HomeView) {
				((HomeView) HomeMainActivity.currentView).requestHomeData(false);
			}
		}
	}

}
