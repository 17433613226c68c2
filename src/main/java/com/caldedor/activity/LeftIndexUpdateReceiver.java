/*
 * On the left-index update action, refreshes navigation data through the current HomeView; if the
 * current view is not one, it requests the index tag list when the service is set. It then
 * branches on login. A positive user id requests the left index through the service. Otherwise the
 * home view is refreshed and the left menu redraws its login state, as long as the menu fragment
 * exists.
 */
package com.caldedor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caldedor.services.CaldedorServices;
import com.caldedor.view.HomeView;
import com.sl.caldedor.AppState;

final class LeftIndexUpdateReceiver extends BroadcastReceiver {
	final HomeMainActivity activity;
	
	LeftIndexUpdateReceiver(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.caldedor.index.left.UPDATE")) {
			if (HomeMainActivity.currentView instanceof HomeView) {
				((HomeView) HomeMainActivity.currentView).requestNavData();
			} else if (activity.service != null) {
				CaldedorServices.startIndexTagList(HomeMainActivity.instance, HomeMainActivity.instance);
			}
			if (AppState.getUserId(HomeMainActivity.instance) > 0) {
				if (activity.service != null) {
					CaldedorServices.startIndexLeft(HomeMainActivity.instance, HomeMainActivity.instance);
				}
				
			} else {
				if (activity.leftMenuFragment != null && HomeMainActivity.currentView instanceof HomeView) {
					((HomeView) HomeMainActivity.currentView).refresh();
				}
				if (activity.leftMenuFragment != null) {
					activity.leftMenuFragment.refreshLoginState();
				}
			}
		}
	}
}
