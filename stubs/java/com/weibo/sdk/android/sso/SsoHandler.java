// Stand-in for the Sina Weibo Android SDK (com.weibo.sdk.android.sso): sign-in answered at once,
// with no network and no Weibo app: a token for the local Weibo user, valid for 30 days.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.AccountAPI;

public class SsoHandler {

	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public SsoHandler(Activity activity, Weibo weibo, WeiboParameters parameters) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", AccountAPI.TOKEN_PREFIX + AccountAPI.LOCAL_UID);
		values.putString("expires_in", String.valueOf(30 * 24 * 3600));
		values.putString("uid", String.valueOf(AccountAPI.LOCAL_UID));
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
