/*
 * Callback interface for a coordinate pair, a success string, or a failure status string.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：返回坐标或字符串结果
 */
public interface StatusListener {
	
	void onLocation(double long_, double lat);
	
	void onSuccess(String param);
	
	void onFailure(String statusCode);
}
