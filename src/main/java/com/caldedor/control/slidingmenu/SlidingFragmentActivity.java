package com.caldedor.control.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

/**
 * 以滑动菜单为根视图的FragmentActivity：内容视图放在菜单上层，菜单视图放在其后
 *
 */
public class SlidingFragmentActivity extends FragmentActivity {

	/**
	 * 滑动菜单
	 */
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	/**
	 * 设置内容视图，它位于滑动菜单的上层
	 */
	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	/**
	 * 设置菜单视图，它位于内容视图之后
	 * @param view - 菜单视图
	 */
	public void setBehindContentView(View view) {
		slidingMenu.setBehind(view);
	}

	/**
	 * 获取滑动菜单
	 * @return 滑动菜单
	 */
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * 同getSlidingMenu
	 */
	public SlidingMenu k() {
		return getSlidingMenu();
	}

	/**
	 * 菜单显示时，返回键先收起菜单
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
