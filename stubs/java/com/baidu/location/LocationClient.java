// Stand-in for the Baidu location SDK (com.baidu.location): start() delivers, on the main thread,
// one network fix made from the last known location of Android's network (else gps) provider and
// the city that android.location.Geocoder names for it; nothing when either gives nothing.
// stop() cancels a fix not yet delivered. The Geocoder is one per application, so that a test can
// set its answers (Robolectric: shadowOf(LocationClient.geocoder(context)).setFromLocation(...)).
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	final Context context;
	final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable locateTask = new LocateTask(this);
	private static Context geocoderContext;
	private static Geocoder geocoder;

	public LocationClient(Context context, LocationClientOption option) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.removeCallbacks(locateTask);
		handler.post(locateTask);
	}

	public void stop() {
		handler.removeCallbacks(locateTask);
	}

	public static synchronized Geocoder geocoder(Context context) {
		if (geocoderContext != context.getApplicationContext()) {
			geocoderContext = context.getApplicationContext();
			geocoder = new Geocoder(geocoderContext, Locale.CHINA);
		}
		return geocoder;
	}

	public String getVersion() {
		return "stand-in";
	}
}
