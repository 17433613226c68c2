// Stand-in for the Baidu location SDK (com.baidu.location): one fix, filled by LocationClient
// from Android's LocationManager and Geocoder.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	int locType;
	double latitude;
	double longitude;
	float radius;
	float speed;
	String time;
	String addrStr;
	String province;
	String city;
	String district;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getSpeed() {
		return speed;
	}

	public int getSatelliteNumber() {
		return 0;
	}

	public String getTime() {
		return time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
