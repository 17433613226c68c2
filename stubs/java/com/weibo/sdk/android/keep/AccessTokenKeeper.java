// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.keep): keeps the access token
// in the app's preferences.
package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		long expiresIn = (preferences.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(preferences.getString("token", ""), String.valueOf(expiresIn));
	}
}
