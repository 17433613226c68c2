/*
 * Polls a HorizontalScrollMenu's scroll offset: while the offset changes between runs it stores
 * the new value and reposts itself, and once two runs see the same offset it checks whether the
 * view rests at its left or right end.
 */
package com.caldedor.control;

import android.graphics.Rect;

/**
 * 用于检测HorizontalScrollMenu的滑动状态
 * 
 */
final class ScrollCheckRunnable implements Runnable {

	final HorizontalScrollMenu menu;
	
	/**
	 * 用于检测HorizontalScrollMenu的滑动状态
	 * @param horizontalScrollMenu - HorizontalScrollMenu控件
	 */
	ScrollCheckRunnable(HorizontalScrollMenu horizontalScrollMenu) {
		this.menu = horizontalScrollMenu;
	}
	
	/**
	 * 检测ScrollX的变化
	 * ScrollX不变时判断是否滑动到左边或右边的尽头，否则继续检测
	 */
	public final void run() {
		if ((menu.lastScrollX - (menu.getScrollX())) == 0) {
			// 控件不在滑动
			if (menu.menuListener != null) {
				MenuListener menuListener = menu.menuListener;
				Rect rect = new Rect();
				menu.getDrawingRect(rect);
				// Left end is offset 0; the right end is reached when padding plus content width
				// equals the drawing rect's right, which includes the scroll offset.
				if (menu.getScrollX() == 0) {
					// 可见范围已达最左边
					menuListener = menu.menuListener;
				} else if (((menu.getPaddingLeft() + menu.contentWidth)
						+ menu.getPaddingRight()) == rect.right) {
					// 可见范围已达最右边
					menuListener = menu.menuListener;
				} else {
					menuListener = menu.menuListener;
				}
			}
		} else {
			// 更新ScrollX
			menu.lastScrollX = menu.getScrollX();
			// Polling ends after the first run that finds the offset unchanged.
			menu.postDelayed(menu.scrollChecker, menu.checkInterval);
		}
	}
}
