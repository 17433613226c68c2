/*
 * Shows a menu with share, report and collection buttons below its anchor, right-aligned with it.
 * A click hands the button's view id to the VarargsListener and then closes the popup;
 * setCollectionText relabels the collection button.
 */
package com.caldedor.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.caldedor.callback.VarargsListener;
import com.sl.caldedor.R;

/**
 * 信息弹出菜单
 *
 */
public final class InformationPopMenu extends BasePopupMenu implements View.OnClickListener {

	/**
	 * 回调
	 */
	private VarargsListener listener;
	/**
	 * 弹出面板视图
	 */
	private View menuView;
	
	/**
	 * 构建一个信息弹出菜单
	 * @param anchor - 弹出菜单所依附的控件
	 * @param varargsListener - 回调
	 */
	public InformationPopMenu(View anchor, VarargsListener varargsListener) {
		super(anchor);
		this.listener = varargsListener;
		menuView = LayoutInflater.from(anchor.getContext()).
				inflate(R.layout.information_pop_menu, null);
		// The inflated view is kept so setCollectionText can find the collection button later.
		this.setContent(menuView);
		// 依附控件下方右对齐
		this.setAlignment(2);
		this.setYOffset(10);
		((Button)menuView.findViewById(R.id.information_pop_menu_share))
			.setOnClickListener(this);
		((Button)menuView.findViewById(R.id.information_pop_menu_report))
			.setOnClickListener(this);
		((Button)menuView.findViewById(R.id.information_pop_menu_collection))
			.setOnClickListener(this);
	}
	
	/**
	 * 设置收藏按钮文字
	 * @param text - 文字
	 */
	public final void setCollectionText(String text) {
		((Button)menuView.findViewById(R.id.information_pop_menu_collection))
			.setText(text);
	}

	@Override
	public final void onClick(View view) {
		// The raw view id is passed, so the listener has to compare it with the three button ids.
		listener.onValues(view.getId());
		this.dismiss();
	}
}
