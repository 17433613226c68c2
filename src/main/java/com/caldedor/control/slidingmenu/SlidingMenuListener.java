package com.caldedor.control.slidingmenu;

/**
 * 可留意的滑动菜单打开行为
 *
 */
public interface SlidingMenuListener {

	/**
	 * 当菜单滑动打开后触发
	 */
	public abstract void onMenuOpened();
}
