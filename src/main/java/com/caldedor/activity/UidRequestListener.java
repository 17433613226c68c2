/*
 * Reads uid from the Weibo JSON reply and calls FriendshipsAPI.friends for it with 200, 0 and
 * false, handing the result to a FriendsListListener. Bad JSON is only logged, and IO and API
 * errors are ignored.
 */
package com.caldedor.activity;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.FriendshipsAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户好友列表的接口
 *
 */
final class UidRequestListener implements RequestListener {

	final ThirdPartyShareActivity activity;

	UidRequestListener(ThirdPartyShareActivity thirdPartyShareActivity) {
		activity = thirdPartyShareActivity;
	}

	@Override
	public final void onComplete(String response) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			String uid;
			if (!jsonObject.isNull("uid")) {
				uid = jsonObject.getString("uid");
			} else {
				// A null uid becomes an empty string, which Long.valueOf rejects. The
				// NumberFormatException branch then ends the flow without sending a request.
				uid = "";
			}
			FriendshipsAPI friendshipsAPI = new FriendshipsAPI(activity.accessToken);
			friendshipsAPI.friends(Long.valueOf(uid), 200 , 0, false,
					new FriendsListListener(this));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onIOException(IOException e) {
	}

	@Override
	public final void onError(WeiboException e) {
	}
}
