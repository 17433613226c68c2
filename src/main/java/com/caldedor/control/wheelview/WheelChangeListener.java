package com.caldedor.control.wheelview;

/**
 * 可留意的滚轮当前项改变行为
 *
 */
public interface WheelChangeListener {

	/**
	 * 当前项改变时触发
	 * @param newValue - 新的当前项
	 */
	public abstract void onChanged(int newValue);
}
