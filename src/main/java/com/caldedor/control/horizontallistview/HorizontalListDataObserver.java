package com.caldedor.control.horizontallistview;

import android.database.DataSetObserver;

/**
 * 适配器数据改变时重建HorizontalListView的各项
 *
 */
final class HorizontalListDataObserver extends DataSetObserver {

	final HorizontalListView listView;

	HorizontalListDataObserver(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onChanged() {
		listView.fillItems();
	}

	@Override
	public final void onInvalidated() {
		listView.fillItems();
	}
}
