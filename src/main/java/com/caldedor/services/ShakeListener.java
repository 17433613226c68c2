/*
 * Turns accelerometer readings delivered to a ShakeService into navigation. A sideways jolt while
 * the app is in front opens the publishing screen for a logged-in user, or the login screen
 * otherwise. The listener keeps no state of its own: it writes the latest sensor type into the
 * service and reads the service's tag, vibrator and foreground checks.
 */
package com.caldedor.services;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.widget.Toast;

import com.caldedor.activity.InformationPublishActivity;
import com.caldedor.activity.LoginActivity;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;

final class ShakeListener implements SensorEventListener {
	final ShakeService service;

	ShakeListener(ShakeService service) {
		this.service = service;
	}

	/**
	 * The byte argument is ignored; this overload only delegates to the one-argument constructor.
	 */
	ShakeListener(ShakeService service, byte b) {
		this(service);
	}

	public final void onAccuracyChanged(Sensor sensor, int i) {
	}

	public final void onSensorChanged(SensorEvent event) {
		// Stored on the service before any check, so the service always holds the type of the most
		// recent event, whatever sensor sent it.
		service.sensorType = event.sensor.getType();
		float[] values = event.values;

		AppLog.debug(service.tag, (new StringBuilder("values[0]:X轴：："))
				.append(values[0]).toString());
		AppLog.debug(service.tag, (new StringBuilder("values[1]:Y轴：："))
				.append(values[1]).toString());
		AppLog.debug(service.tag, (new StringBuilder("values[2]:Z轴：："))
				.append(values[2]).toString());
		// A strong swing of the accelerometer along X opens the publish screen
		if (service.sensorType == Sensor.TYPE_ACCELEROMETER) {
			if (ShakeService.isAppOnTop(service)) {
				double d = Math.abs(values[0]);
				// Accelerometer values are in m/s², so |x| above 18 is close to twice gravity: x =
				// -19.5 gives 19.5 and fires, x = 17.9 does not. The second test keeps a new
				// publish screen from opening over one already on top.
				if (d > 18F && !ShakeService.isPublishActivityOnTop(service)) {
					if (AppState.getUserId(service) > 0) {
						Intent intent = new Intent(
								service.getApplicationContext(),
								InformationPublishActivity.class);
						// The intent is started from the application context, not an activity,
						// which Android only allows with FLAG_ACTIVITY_NEW_TASK.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("info_type", 1);
						service.getApplicationContext().startActivity(intent);
						// Vibration follows only a successful publish launch; the login path below
						// gives no vibration.
						service.vibrator.vibrate(200L);
					} else {
						Toast.makeText(service.getApplicationContext(),
								"请先登录再进行发布操作！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(
								service.getApplicationContext(),
								LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						service.getApplicationContext().startActivity(intent);
					}
				}
			}
		}
	}

}
