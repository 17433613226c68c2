/*
 * Callback interface with a single method that receives one integer value.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：单参数返回类型
 */
public interface IndexListener
{
	void onIndex(int p);
}
