/*
 * Scroll listener that requests the next page of search results once the list has been scrolled to
 * its last item, while pages remain.
 */
package com.caldedor.activity;

import android.widget.AbsListView;

import com.caldedor.util.AppUtils;

final class SearchHomeScrollListener implements AbsListView.OnScrollListener {
	final SearchHomeActivity activity;
	// Item count and page of the last page request, so that one end-of-list position sends it once
	private int requestedItemCount = -1;
	private int requestedPage = -1;
	SearchHomeScrollListener(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override  
    public final void onScrollStateChanged(AbsListView view, int scrollState) {  
    }  
    
    @Override  
    public final void onScroll(AbsListView view, int firstVisibleItem,  
            int visibleItemCount, int totalItemCount) {
    	// Example: with 20 items, first visible 14 and 6 visible, the end is reached. With
    	// currentPage 1 of 3, it asks for page 2 and records (20, 2), so later scroll events at 20
    	// items send nothing until the item count or page changes.
    	if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
        		&& activity.currentPage < activity.totalPage
        		&& (totalItemCount != requestedItemCount || activity.currentPage != requestedPage)) {
        	activity.currentPage++;
        	requestedItemCount = totalItemCount;
        	requestedPage = activity.currentPage;
	    	activity.services.startSearchResultFull(activity, activity, activity.searchType,
					activity.keyword, activity.cityId, activity.classifyId, activity.subClassifyId,
					activity.sortType, activity.currentPage, false);
	    	// The footer is updated with the new page number right after the request is sent.
	    	AppUtils.updateFooterView(activity.informationList, activity.loadingView, 
	    			activity.currentPage, activity.totalPage);
        }
    }
}
