// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): extra sign-in parameters,
// accepted and not used (the stand-in sign-in shows no page).
package com.weibo.sdk.android;

public class WeiboParameters {

	public void add(String key, String value) {
	}
}
