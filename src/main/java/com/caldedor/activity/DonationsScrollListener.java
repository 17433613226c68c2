/*
 * Endless-scroll pager for the donations list. When the last row comes into view and more pages
 * remain, it bumps currentPage, asks caldedorService for that page and updates the footer view.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class DonationsScrollListener implements AbsListView.OnScrollListener {
	
	final MyCharitableDonationsActivity activity;

	// Row count when the last page request went out; the next request waits until rows grow past it.
	private int requestedAtCount = -1;

	DonationsScrollListener(MyCharitableDonationsActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount > 0 skips an empty list, where 0 + 0 >= 0 would otherwise count as
		// reaching the end.
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
			// Example: with 10 rows on page 1 of 3, reaching row 10 requests page 2 and records
			// 10. Later scroll callbacks at 10 rows do nothing until the list grows past 10.
			if (activity.currentPage < activity.totalPages && totalItemCount > requestedAtCount) {
				activity.currentPage += 1;
				activity.caldedorService.startDonateDetail(activity, activity, activity.currentPage, false);
				AppUtils.updateFooterView(activity.donationList, activity.footerView, activity.currentPage, totalItemCount);
				requestedAtCount = view.getCount();
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}
	

}
