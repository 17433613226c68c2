// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.api): answers at once, with no
// network, the uid that the stand-in sign-in put into the token.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI {

	/** The one Weibo user of the stand-in; its token is TOKEN_PREFIX + uid. */
	public static final long LOCAL_UID = 2013000001L;
	public static final String TOKEN_PREFIX = "local-";

	private final Oauth2AccessToken accessToken;

	public AccountAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	static long uidOf(Oauth2AccessToken accessToken) {
		return Long.parseLong(accessToken.getToken().substring(TOKEN_PREFIX.length()));
	}

	static String nameOf(long uid) {
		return "微博用户" + uid;
	}

	public void getUid(RequestListener listener) {
		listener.onComplete("{\"uid\":" + uidOf(accessToken) + "}");
	}
}
