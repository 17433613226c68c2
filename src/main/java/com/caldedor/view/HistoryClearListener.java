/*
 * Click handler for a dialog that clears a SearchHistoryFragment's search history. It dismisses
 * the dialog, empties the fragment's list and two private preference files, shows an empty list
 * with a no-history footer, and finally passes an empty keyword to the fragment's callback.
 */
package com.caldedor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;

final class HistoryClearListener implements OnClickListener {

	private final Dialog dialog;

	final SearchHistoryFragment fragment;

	HistoryClearListener(SearchHistoryFragment searchHistoryFragment,
			Dialog dialog) {
		this.fragment = searchHistoryFragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		this.dialog.dismiss();
		this.fragment.historyItems.clear();
		Editor editor = this.fragment.context.getSharedPreferences(
				"fileNameSearchKeyWordHistory", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
		// 搜索页按类别另存的历史（caldedor_search_history）一并清空
		this.fragment.context.getSharedPreferences("caldedor_search_history", Context.MODE_PRIVATE).edit().clear().commit();
		// The adapter is given an empty array before notifyDataSetChanged, so the redraw shows no
		// rows.
		this.fragment.adapter.setTexts(new String[] {});
		SearchHistoryFragment.resetHistoryList(this.fragment);
		this.fragment.adapter.notifyDataSetChanged();
		this.fragment.footerText.setText("没有历史记录哦");

		this.fragment.callback.onKeyword("");
	}
}
