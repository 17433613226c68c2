package com.caldedor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 设备信息：请求地址中的did、imsi、net和游客识别码
 */
public final class DeviceUtil {

	// 设备号(IMEI)，取不到时为空串
	public static String getDeviceId(Context context) {
		try {
			String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	// SIM卡的IMSI，取不到时为空串
	public static String getImsi(Context context) {
		try {
			String imsi = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	// 当前网络类型："WIFI"、"MOBILE"等，无网络时为空串
	public static String getNetworkType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info == null || info.getTypeName() == null ? "" : info.getTypeName().toUpperCase();
	}

	// 游客识别码：设备号，取不到时用ANDROID_ID
	public static String getDeviceKey(Context context) {
		String key = getDeviceId(context);
		if (TextUtils.isEmpty(key)) {
			key = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return key == null ? "" : key;
	}
}
