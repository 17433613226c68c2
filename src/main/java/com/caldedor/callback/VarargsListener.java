/*
 * Callback interface with one method that takes any number of integer values.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：多参数返回类型
 */
public interface VarargsListener
{
	void onValues(int... p);
}
