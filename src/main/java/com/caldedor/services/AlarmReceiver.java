/*
 * Runs on each alarm broadcast that NotifyService registers it for. Only when an active network is
 * available and a stored user id above zero shows a login does it ask that service to fetch system
 * messages. Otherwise the tick is skipped until the next alarm.
 */
package com.caldedor.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sl.caldedor.AppState;

/**
 * 接收闹钟广播，网络可用且已登录时拉取系统消息
 *
 */
final class AlarmReceiver extends BroadcastReceiver{
	final NotifyService notifyService;
	AlarmReceiver(NotifyService notifyService){
		this.notifyService = notifyService;
	}
	@Override
	public final void onReceive(Context context, Intent intent) {

		//判断当前网络是否可用
		ConnectivityManager mConnectivity = (ConnectivityManager)notifyService.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if(info != null&&info.isAvailable()){
			//当前网络可用，再判断登录状态
			//未登录的话，不做操作，已登录 再发送请求
			if ( AppState.getUserId(context) > 0) {
				
				notifyService.fetchSystemMessages();
				
			}
		}
	}
}
