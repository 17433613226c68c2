/*
 * Accelerometer listener for SearchHotFragment that treats any axis above 14 in absolute value as
 * a shake. On a shake it vibrates for 300 ms, then reshuffles the fragment's loaded keywords into
 * new rows or, if none are loaded yet, requests them again.
 */
package com.caldedor.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.caldedor.services.CaldedorServices;

import java.util.ArrayList;

/**
 * 监听摇一摇的感应监听器
 * 
 */
final class ShakeListener implements SensorEventListener {

	final SearchHotFragment fragment;
	
	ShakeListener(SearchHotFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
		// 当系统的精度发生变化，将执行该方法
	}

	@Override
	public final void onSensorChanged(final SensorEvent e) {

		fragment.sensorType = e.sensor.getType();
		float[] values = e.values;

		if (fragment.sensorType == Sensor.TYPE_ACCELEROMETER) {

			// Gravity at rest reads about 9.8, below the limit; every qualifying event reacts, so
			// one shake may fire several times.
			if ((Math.abs(values[0]) > 14 || Math.abs(values[1]) > 14 || Math
					.abs(values[2]) > 14)) {
				fragment.vibrator.vibrate(300);

				if (fragment.keywords.size() > 0) {

					ArrayList rows = SearchHotFragment.groupKeywords(fragment.keywords);
					fragment.adapter.setRows(rows);
					fragment.adapter.notifyDataSetChanged();
				} else {
					CaldedorServices.startHot(fragment.context, fragment);
				}

			}

		}
	}
}
