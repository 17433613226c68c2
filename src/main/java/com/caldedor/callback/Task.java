/*
 * Callback interface with one method that takes no arguments and signals completion.
 */
package com.caldedor.callback;

//------------------- Interface ----------------------

/**
 * 回调接口：无参数回调
 */
public interface Task
{
	void onComplete();
}
