/*
 * Closes a BasePopupMenu's inner popup when a touch lands outside it.
 */
package com.caldedor.control;

import android.view.MotionEvent;
import android.view.View;

/**
 * 用于监听弹出菜单的touch事件
 * 
 */
final class PopupTouchListener implements View.OnTouchListener {
	
	final BasePopupMenu owner;
	
	/**
	 * 构造一个PopupTouchListener
	 * @param basePopupMenu - 弹出菜单
	 */
	PopupTouchListener(BasePopupMenu basePopupMenu) {
		owner = basePopupMenu;
	}

	/**
	 * 收捕触摸事件
	 * 当原始事件为MotionEvent.ACTION_OUTSIDE时消费之并收起弹出菜单
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		// Outside touches are consumed after closing; any other event returns false so the popup
		// handles it as usual.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popup.dismiss();
			
			return true;
		}

		return false;
	}
}
