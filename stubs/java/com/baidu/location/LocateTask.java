// Stand-in for the Baidu location SDK (com.baidu.location): makes and delivers the one fix of
// LocationClient.start().
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.text.format.DateFormat;

import java.io.IOException;
import java.util.List;

final class LocateTask implements Runnable {
	private final LocationClient client;

	LocateTask(LocationClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		LocationManager manager = (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
		Location last;
		List<Address> addresses;
		try {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (last == null) {
				last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			addresses = last == null ? null : LocationClient.geocoder(client.context)
					.getFromLocation(last.getLatitude(), last.getLongitude(), 1);
		} catch (IOException e) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		Address address = addresses.get(0);
		BDLocation location = new BDLocation();
		location.locType = BDLocation.TypeNetWorkLocation;
		location.latitude = last.getLatitude();
		location.longitude = last.getLongitude();
		location.radius = last.getAccuracy();
		location.speed = last.getSpeed();
		location.time = DateFormat.format("yyyy-MM-dd kk:mm:ss", last.getTime()).toString();
		location.province = address.getAdminArea();
		location.city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
		location.district = address.getSubLocality();
		location.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
		if (location.city == null) {
			return;
		}
		for (BDLocationListener listener : client.listeners) {
			listener.onReceiveLocation(location);
		}
	}
}
