/*
 * Asks for the next page of charity items once the list is scrolled to its last row, allowing one
 * outstanding page request at a time.
 */
package com.caldedor.view;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class CharityScrollListener implements AbsListView.OnScrollListener {

	final CharityView charityView;

	private CharityScrollListener(CharityView charityView) {
		this.charityView = charityView;
	}

	CharityScrollListener(CharityView charityView, byte byte0) {
		this(charityView);
	}

	@Override
	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		if (charityView.listView.getLastVisiblePosition() + 1 == arg3) {
			// nextPage == currentPage + 1 means nothing is pending: with currentPage 2, totalPage
			// 5 and nextPage 3, page 3 is requested and nextPage becomes 4 until CharityView's
			// response resets it.
			if (arg3 > 0 
					&& charityView.totalPage > charityView.currentPage 
					&& charityView.nextPage == charityView.currentPage + 1) {
				charityView.services.startFoundation(charityView.context, charityView, charityView.nextPage, false);
				charityView.nextPage++;
				AppUtils.updateFooterView(charityView.listView, charityView.footerView, charityView.currentPage, charityView.totalPage);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView arg0, int arg1) {
	}

}
