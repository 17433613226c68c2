package com.caldedor.control.slidingmenu;

/**
 * 逐帧推进SlidingMenu的平滑移动
 *
 */
final class SlidingMenuScrollRunnable implements Runnable {

	final SlidingMenu menu;

	SlidingMenuScrollRunnable(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void run() {
		if (menu.scroller.computeScrollOffset() && !menu.scroller.isFinished()) {
			menu.setOffset(menu.scroller.getCurrX());
			menu.postDelayed(this, 16);
		} else {
			menu.onScrollFinished();
		}
	}
}
