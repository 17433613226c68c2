/*
 * Connects SearchHomeActivity to the bound service. If the activity was opened with a keyword, it
 * runs that search right away with default filters. Disconnect sets services back to null.
 */
package com.caldedor.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.caldedor.services.ServiceBinder;

final class SearchHomeServiceConnection implements ServiceConnection {
	final SearchHomeActivity activity;
	SearchHomeServiceConnection(SearchHomeActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public final void onServiceConnected(ComponentName name, IBinder service) {  
    	activity.services = ((ServiceBinder) service).getService();
		// The intent's search starts here because it needs services, which this method has just
		// assigned.
		if (TextUtils.isEmpty(activity.intentKeyword) == false)	{
			// intentKeyword is copied into keyword, so later filter changes and paging search for
			// the same text.
			activity.keyword = activity.intentKeyword;
			activity.dataLoader.addHistory(activity.searchType, activity.intentKeyword);
			activity.classifyId = -1;
			activity.subClassifyId = -1;
			activity.sortType = 0;
			activity.resetCityId();
			
			activity.services.startSearchResult(activity, activity,
					activity.searchType, activity.intentKeyword,
					activity.cityId, activity.classifyId, activity.subClassifyId, 
					activity.sortType);
		}
    }  
      
    @Override  
    public final void onServiceDisconnected(ComponentName name) {  
    	activity.services = null;
    }
}
