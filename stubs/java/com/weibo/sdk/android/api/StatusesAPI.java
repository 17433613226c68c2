// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.api): posts nothing; answers at
// once with the status as posted by the token's user.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {

	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		long uid = AccountAPI.uidOf(accessToken);
		listener.onComplete("{\"text\":" + JSONObject.quote(content) + ",\"user\":{\"id\":" + uid
				+ ",\"screen_name\":\"" + AccountAPI.nameOf(uid) + "\",\"name\":\"" + AccountAPI.nameOf(uid) + "\"}}");
	}
}
