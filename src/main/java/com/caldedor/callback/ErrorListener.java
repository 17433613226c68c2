/*
 * Callback interface that passes an integer code together with a text message.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：返回int和String
 */
public interface ErrorListener
{
	void onResult(int code, String message);
}
