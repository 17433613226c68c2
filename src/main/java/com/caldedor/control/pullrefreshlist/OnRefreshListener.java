package com.caldedor.control.pullrefreshlist;

/**
 * 下拉刷新的回调
 *
 */
public interface OnRefreshListener {

	/**
	 * 列表被下拉超过顶部时触发
	 */
	public abstract void onRefresh();
}
