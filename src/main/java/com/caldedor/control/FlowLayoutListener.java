/*
 * Runs after a ViewFlow's layout pass: it unregisters the listener kept in the flow's creditLayout
 * field, then selects the flow's stored index.
 */
package com.caldedor.control;

import android.view.ViewTreeObserver;

/**
 * 响应ViewFlow的布局改变行为
 * 
 */
final class FlowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ViewFlow flow;
	
	/**
	 * 响应ViewFlow的布局改变行为
	 * @param viewFlow - ViewFlow实体
	 */
	FlowLayoutListener(ViewFlow viewFlow) {
		this.flow = viewFlow;
	}
	
	@Override
	public final void onGlobalLayout() {
		flow.getViewTreeObserver().removeGlobalOnLayoutListener
			(flow.creditLayout);
		flow.setSelection(flow.similarInfoOneType);
	}
}
