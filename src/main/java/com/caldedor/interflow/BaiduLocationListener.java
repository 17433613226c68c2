/*
 * Handles fixes delivered by the Baidu location client that LocationHelper registers. A null fix
 * is reported as a timeout. A network fix reports coordinates and city and then ends the request,
 * while a GPS fix only reports coordinates and leaves locating running. Ending means dismissing
 * the helper's progress dialog when showProgress is set; otherwise it stops the client, which also
 * cancels the pending timeout task. When AppState.isInitialized is true, each non-null fix is also
 * written to the info log.
 */
package com.caldedor.interflow;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.caldedor.util.AppLog;
import com.sl.caldedor.AppState;

/**
 * 定位监听类
 */
final class BaiduLocationListener implements BDLocationListener {
	
	final LocationHelper helper;
	
	BaiduLocationListener(LocationHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		if (location == null) {
			helper.callback.onFailure("定位超时！");
			if (helper.showProgress) {
				helper.progressDialog.dismiss();
			} else {
				helper.stopLocating();
			}
			return ;
		}
		// Only network fixes carry the city passed to onSuccess, so only they finish the request.
		if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			helper.callback.onLocation(location.getLatitude(), location.getLongitude());
			location.getAddrStr();
			helper.callback.onSuccess(location.getCity());
			if (helper.showProgress) {
				helper.progressDialog.dismiss();
			} else {
				helper.stopLocating();
			}
		} else if (location.getLocType() == BDLocation.TypeGpsLocation) {
			helper.callback.onLocation(location.getLatitude(), location.getLongitude());
		}
		
		if (AppState.isInitialized) {
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Speed and satellite count are added only for GPS fixes, and province, city, district
			// and address only for network fixes.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				sb.append("\n省：");
				sb.append(location.getProvince());
				sb.append("\n市：");
				sb.append(location.getCity());
				sb.append("\n区/县：");
				sb.append(location.getDistrict());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
			}
			sb.append("\nsdk version : ");
			sb.append(helper.locationClient.getVersion());
			AppLog.info("LocationManager", sb.toString());
		}
	}

	@Override
	public final void onReceivePoi(BDLocation location) {
	}
}
