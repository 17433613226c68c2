/*
 * Listens for shakes through a ShakeListener on the default accelerometer at normal rate. The
 * listener is registered in onCreate only when the shake preference is on, and removed in
 * onDestroy. Two static helpers look at the most recent running task. One reports whether this
 * app's package is in front, the other whether the top activity is InformationPublishActivity.
 */
package com.caldedor.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;

import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.prefs.AppPrefs;

import java.util.List;

public class ShakeService extends Service {
	private SensorManager sensorManager;
	private ShakeListener shakeListener;
	/**
	 * Obtained in onCreate and visible to the package.
	 */
	Vibrator vibrator;
	private boolean shakeEnabled;

	String tag = "ShakeService";
    int sensorType = 0;

	/**
	 * 判断本应用是否处于前台
	 */
	static boolean isAppOnTop(ShakeService service) {
		// getRunningTasks(1) returns at most one task, the most recently active one, so only its
		// top activity is checked.
		List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) service.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return runningTasks.size() > 0
				&& "com.sl.caldedor".equals(runningTasks.get(0).topActivity.getPackageName());
	}

	/**
	 * 判断当前顶部页面是否为发布页面
	 */
	static boolean isPublishActivityOnTop(ShakeService service) {
		List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) service.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		return runningTasks != null
				? runningTasks.get(0).topActivity.getClassName().equals(InformationPublishActivity.class.getName())
				: false;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		shakeListener = new ShakeListener(this);
		// Read once at creation; turning the preference on later registers nothing until the
		// service is created again.
		shakeEnabled = AppPrefs.isShakeState(this.getApplicationContext());
		if (shakeEnabled)
			sensorManager
					.registerListener(shakeListener, sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
							SensorManager.SENSOR_DELAY_NORMAL);
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Once stopped (shake turned off, or Home closed) shakes are no longer handled.
		sensorManager.unregisterListener(shakeListener);

	}

}
