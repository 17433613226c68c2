// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.api): the local Weibo user
// follows nobody; answers at once with an empty list.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI {

	public FriendshipsAPI(Oauth2AccessToken accessToken) {
	}

	public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener) {
		listener.onComplete("{\"users\":[],\"next_cursor\":0,\"total_number\":0}");
	}
}
