/*
 * Shows a search-type menu below its anchor, left-aligned with it, with sell, buy and user
 * buttons. A click maps the button to an index from 1 to 3 and passes it to the IndexListener.
 */
package com.caldedor.control;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.caldedor.callback.IndexListener;
import com.sl.caldedor.R;

/**
 * 搜索配置菜单
 */
public final class SearchPopMenu extends BasePopupMenu implements View.OnClickListener {

	/**
	 * 回调
	 */
	private IndexListener listener;
	/**
	 * 弹出面板视图
	 */
	private View menuView;
	
	/**
	 * 构建一个搜索配置菜单
	 * @param anchor - 弹出菜单所依附的控件
	 * @param indexListener - 回调
	 */
	public SearchPopMenu(View anchor, IndexListener indexListener) {
		super(anchor);
		this.listener = indexListener;
		menuView = LayoutInflater.from(anchor.getContext()).
				inflate(R.layout.search_popmenu_view, null);
		this.setContent(menuView);
		// 依附控件下方左对齐
		this.setAlignment(0);
		this.setYOffset(5);
		((Button)menuView.findViewById(R.id.search_popmenu_sell))
			.setOnClickListener(this);
		((Button)menuView.findViewById(R.id.search_popmenu_buy))
			.setOnClickListener(this);
		((Button)menuView.findViewById(R.id.search_popmenu_user))
			.setOnClickListener(this);
	}

	/**
	 * 处理菜单及此下挂按钮的被单点事件
	 */
	@Override
	public final void onClick(View view) {
		// Clicks from other views are ignored, and the popup is not closed here, so the caller
		// decides when to dismiss it.
		switch (view.getId()) {
		case R.id.search_popmenu_sell:
			listener.onIndex(1);
			break;
		case R.id.search_popmenu_buy:
			listener.onIndex(2);
			break;
		case R.id.search_popmenu_user:
			listener.onIndex(3);
			break;
		default:
			break;
		}
	}
}
