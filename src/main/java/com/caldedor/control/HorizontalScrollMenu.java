package com.caldedor.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 水平滑动菜单：手指离开后检测滑动何时停止，以及是否已到左右尽头
 *
 */
public class HorizontalScrollMenu extends HorizontalScrollView {

	/**
	 * 上次检测时的ScrollX
	 */
	int lastScrollX;
	/**
	 * 状态监听
	 */
	MenuListener menuListener;
	/**
	 * 内容宽度
	 */
	int contentWidth;
	/**
	 * 滑动检测
	 */
	final Runnable scrollChecker = new ScrollCheckRunnable(this);
	/**
	 * 检测间隔（毫秒）
	 */
	long checkInterval = 100;

	public HorizontalScrollMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		contentWidth = getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			// 手指离开后开始检测滑动是否停止
			lastScrollX = getScrollX();
			postDelayed(scrollChecker, checkInterval);
		}
		return super.onTouchEvent(ev);
	}
}
