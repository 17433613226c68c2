// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android): the app key and redirect URL
// are accepted; nothing is sent anywhere.
package com.weibo.sdk.android;

public class Weibo {

	private static Weibo instance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}
}
