package com.caldedor.control;

/**
 * 可留意的横向滑动控件状态改变行为
 *
 */
public interface FlowListener extends FlowCallback {
	
	/**
	 * 当选中某一界面或状态改变触发
	 * @param position - 被选中的界面
	 */
	public abstract void onSelected (int position);
	
	/**
	 * 当实体绑定
	 * @param viewFlow - 实体
	 */
	public abstract void onAttached (ViewFlow viewFlow);
}
