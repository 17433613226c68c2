// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): an access token and the time
// it expires at, expiresIn seconds after it is made.
package com.weibo.sdk.android;

import android.text.TextUtils;

public class Oauth2AccessToken {

	private final String token;
	private final long expiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}
}
