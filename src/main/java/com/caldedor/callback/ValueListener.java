/*
 * Callback interface offering a string with an integer, or an integer alone.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：返回String,返回int的情况
 */
public interface ValueListener
{
	void onMessage(String json, int value);
	void onCode(int value);
}
