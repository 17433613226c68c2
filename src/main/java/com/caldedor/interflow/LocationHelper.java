/*
 * Runs a Baidu location request with a timeout and reports results through a StatusListener. The
 * constructor configures the client and registers BaiduLocationListener. startLocating starts the
 * client and schedules LocationTimeoutTask on the handler, and stopLocating stops it and removes
 * that task. The listener, the timeout task and this class share started, showProgress,
 * progressDialog and callback, so either a network fix or the timeout ends the request.
 */
package com.caldedor.interflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.caldedor.callback.StatusListener;

/**
 * 位置管理器
 */
public final class LocationHelper {

	/**
	 * 百度定位客户端
	 */
	LocationClient locationClient;

	/**
	 * 是否正在定位
	 */
	private boolean started = false;
	
	/**
	 * 是否已发送定位超时显示
	 */
	private boolean timeoutPosted = false;

	/**
	 * 是否显示进度条
	 */
	boolean showProgress = false;
	
	private Context context;

	/**
	 * 位置管理器监听接口
	 */
	StatusListener callback;

	/**
	 * 位置监听器
	 */
	private BaiduLocationListener locationListener;
	
	/**
	 * 进度对话框
	 */
	ProgressDialog progressDialog;
	
	/**
	 * 定位超时时间（单位为毫秒）
	 */
	private int timeoutMillis = 10000;
	
	/**
	 * 一个用于UI线程关联的消息队列
	 */
	private final Handler handler = new Handler();
	
	/**
	 * 定位超时时需要执行的代码
	 */
	private Runnable timeoutTask = new LocationTimeoutTask(this);

	public LocationHelper(Context context, StatusListener callback) {
		this.context = context;
		this.callback = callback;
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);			// 打开GPS定位
		option.setCoorType("bd09ll");		// 设置坐标类型 
		option.setAddrType("all");			// 返回的定位结果包含地址信息
		option.setScanSpan(1000);			// 设置发起定位请求的间隔时间为1000ms
		option.setPriority(LocationClientOption.NetWorkFirst);	//设置网络优先
		option.disableCache(true);			//禁止启用缓存定位
		
		locationClient = new LocationClient(context, option);	// 构造定位数据
		// 注册定位监听器
		locationListener = new BaiduLocationListener(this);
		locationClient.registerLocationListener(locationListener);
	}

	/**
	 * 开始定位
	 */
	public final void startLocating() {
		if (!started) {
			locationClient.start();
			started = true;
			
			// An earlier posting is removed first, so only one countdown of timeoutMillis (10000
			// ms) is pending at a time.
			if (timeoutPosted) {
				handler.removeCallbacks(timeoutTask);
			}
			handler.postDelayed(timeoutTask, timeoutMillis);
			timeoutPosted = true;
		}
	}

	/**
	 * 结束定位
	 */
	final void stopLocating() {
		// Does nothing unless started, so calling it twice, or after the timeout already stopped
		// locating, has no effect.
		if (started) {
			locationClient.stop();
			started = false;
			
			if (timeoutPosted) {
				handler.removeCallbacks(timeoutTask);
				timeoutPosted = false;
			}
		}
	}

}
