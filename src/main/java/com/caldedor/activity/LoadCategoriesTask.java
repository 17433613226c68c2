/*
 * Loads the category tree from stored preferences on a background thread, then shows it on the
 * classify screen with an earlier choice preselected. loadCategories parses the stored JSON into
 * activity.classifyList. onPostExecute finds the group whose groupType equals levelTwoId and,
 * within it, the member whose addressType equals levelThreeId. It falls back to index 0 at either
 * level and passes both indexes to showClassifyLists.
 */
package com.caldedor.activity;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;

import com.caldedor.json.JsonParser;
import com.caldedor.model.AddressInfo;
import com.caldedor.prefs.AppPrefs;

final class LoadCategoriesTask extends AsyncTask<Void, Void, String> {

	private final InformationPublishClassifyActivity activity;

	private LoadCategoriesTask( InformationPublishClassifyActivity activity ) {
		this.activity = activity;
	}

	LoadCategoriesTask( InformationPublishClassifyActivity activity, byte unused ) {
		this( activity );
	}

	@Override
	protected String doInBackground( Void... params ) {
		// The returned string is always null; the parsed list reaches onPostExecute through
		// activity.classifyList instead.
		return loadCategories();
	}

	@Override
	protected void onPostExecute( String result ) {
		super.onPostExecute( result );
		// A levelTwoId of 0 or less means there is no earlier choice, so group 0 and its member 0
		// are shown.
		if ( activity.levelTwoId > 0 ) {
			int index = -1;
			for ( int i = 0; i < activity.classifyList.size(); i++ ) {
				if ( activity.classifyList.get( i ).groupType == activity.levelTwoId ) {
					index = i;
					break;
				}
			}
			// If no group matches, levelThreeId is not consulted and the view falls back to group
			// 0, member 0.
			if ( index < 0 ) {
				InformationPublishClassifyActivity.showClassifyLists( activity, activity.classifyList,
				                                0,
				                                activity.classifyList.get( 0 ).members,
				                                0 );
				return;
			}
			// channelList is assigned only on this path, where a matching group was found.
			activity.channelList = activity.classifyList.get( index ).members;
			int indexTwo = -1;
			for ( int i = 0; i < activity.channelList.size(); i++ ) {

				// indexTwo stays -1 if no member has that addressType; the first member is used then.
				if ( ((AddressInfo) activity.channelList.get( i )).addressType == activity.levelThreeId ) {
					indexTwo = i;
					break;
				}
			}
			// For example, when levelThreeId matches no member of the found group, the group stays
			// selected and its first member is highlighted.
			if ( indexTwo < 0 ) {
				indexTwo = 0;
			}
			InformationPublishClassifyActivity.showClassifyLists( activity, activity.classifyList,
			                                index,
			                                activity.classifyList.get( index ).members,
			                                indexTwo );
		}
		else {
			InformationPublishClassifyActivity.showClassifyLists( activity, activity.classifyList,
			                                0,
			                                activity.classifyList.get( 0 ).members,
			                                0 );
		}
	}

	private String loadCategories() {
		try {
			// Parse the category information
			JSONArray jArray = new JSONArray( AppPrefs
			                                .getChannelContent( activity ) );
			// If the stored text is not a valid JSON array, the exception is printed and
			// classifyList keeps its previous value.
			activity.classifyList = JsonParser.parseCategories( jArray );
		}
		catch ( JSONException e ) {
			e.printStackTrace();
		}
		return null;

	}
}
