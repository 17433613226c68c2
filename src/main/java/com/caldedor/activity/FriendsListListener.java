/*
 * Parses the Weibo friends response into the share activity's atNames, reaching the activity
 * through the UidRequestListener that made the request. Each user's screen_name is added to the
 * list, while name is only logged. IO and API errors are ignored, so in those cases no message
 * reaches weiboHandler.
 */
package com.caldedor.activity;

import com.caldedor.util.AppLog;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FriendsListListener implements RequestListener
{
	final UidRequestListener parent;

	FriendsListListener(UidRequestListener uidRequestListener)
	{
		parent = uidRequestListener;
	}
	
	@Override
	public final void onComplete(String response) {
		AppLog.debug("Friend", response);
		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONArray jsonArray = jsonObject.getJSONArray("users");
			// A fresh list replaces the old one, so names never pile up across calls. A
			// JSONException midway leaves an empty list and still sends the message.
			parent.activity.atNames = new ArrayList<String>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject friendObject = jsonArray.getJSONObject(i);
				String screenName = friendObject.getString("screen_name");
				String name = friendObject.getString("name");

				AppLog.debug("Friends: name" + i, screenName + "......."
						+ name);

				parent.activity.atNames.add(screenName);
			}
			// Message 1 is sent only after the whole list is built, so the handler never sees a
			// partly filled list.
			parent.activity.weiboHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
			parent.activity.atNames = new ArrayList<String>();
			parent.activity.weiboHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public final void onIOException(IOException e)
	{
	}

	@Override
	public final void onError(WeiboException e)
	{
	}

}
