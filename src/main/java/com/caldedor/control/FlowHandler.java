/*
 * Drives a ViewFlow's automatic carousel: each message snaps to the next child and posts the next
 * message after the flow's autoFlowTime.
 */
package com.caldedor.control;

import android.os.Handler;
import android.os.Message;

/**
 * 用于实现FlowLayout的自动轮播
 * 
 */
final class FlowHandler extends Handler {

	final ViewFlow flow;
	
	/**
	 * 用于实现按此规则自行播放一个FlowLayout的类
	 * @param viewFlow - 流水
	 */
	FlowHandler(ViewFlow viewFlow) {
		super();
		this.flow = viewFlow;
	}

	/**
	 * 滚动到下一个子视图并安排下一次滚动
	 */
	@Override
	public final void handleMessage(Message msg) {
		// Wraps round, e.g. 3 children at index 2 give 0; the flow needs at least one child.
		flow.snapToChild((flow.similarInfoThreeValue + 1)
				% (flow.getChildCount()));
		sendMessageDelayed(flow.flowHandler.obtainMessage(0),
				flow.autoFlowTime);
	}
	
}
