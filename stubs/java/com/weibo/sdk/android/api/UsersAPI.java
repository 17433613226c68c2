// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.api): answers at once, with no
// network, a profile made from the uid (no head images).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Oauth2AccessToken accessToken) {
	}

	public void show(long uid, RequestListener listener) {
		listener.onComplete("{\"id\":" + uid + ",\"screen_name\":\"" + AccountAPI.nameOf(uid)
				+ "\",\"profile_image_url\":\"\",\"avatar_large\":\"\"}");
	}
}
