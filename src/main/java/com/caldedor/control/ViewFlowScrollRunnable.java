package com.caldedor.control;

/**
 * 逐帧推进ViewFlow的翻页滚动
 *
 */
final class ViewFlowScrollRunnable implements Runnable {

	final ViewFlow flow;

	ViewFlowScrollRunnable(ViewFlow viewFlow) {
		this.flow = viewFlow;
	}

	@Override
	public final void run() {
		if (flow.scroller.computeScrollOffset() && !flow.scroller.isFinished()) {
			flow.scrollTo(flow.scroller.getCurrX(), 0);
			flow.postDelayed(this, 16);
		} else {
			flow.scrollTo(flow.scroller.getFinalX(), 0);
			flow.onSnapped();
		}
	}
}
