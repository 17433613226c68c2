package com.caldedor.control;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 用于构建带有一个应用背景的弹出窗
 *
 */
public final class BackgroundPopup extends BasePopupMenu {

	/**
	 * 通过控件构建一个弹出窗
	 * @param anchor- 控件
	 */
	public BackgroundPopup(View anchor) {
		super(anchor);
	}
	
	/**
	 * 应用背景
	 * @param background - 将要用于背景的图片
	 */
	public final void applyBackground(Drawable background) {
		// Acts on the inner popup that show() displays, not on this window itself; show() sets it
		// again from the field.
		this.background = background;
		popup.setBackgroundDrawable(background);
	}
}
