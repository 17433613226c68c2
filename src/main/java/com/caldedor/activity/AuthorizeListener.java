/*
 * Handles the Weibo OAuth dialog result for the share activity. On success it builds a token from
 * the returned bundle, stores it on the activity, persists it with AccessTokenKeeper, and then
 * resumes the action chosen at construction. Cancel and both error callbacks only show a toast.
 */
package com.caldedor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

/**
 * 微博认证授权回调类。授权成功后保存 access_token，并根据 authAction
 * 继续分享（1）或获取好友列表（2）。
 *
 */
final class AuthorizeListener implements WeiboAuthListener {
	
	private final ThirdPartyShareActivity activity;
	/**
	 * A value of 1 calls shareToWeibo and 2 calls requestWeiboUid; any other value only saves the
	 * token.
	 */
	private int authAction;

	public AuthorizeListener(ThirdPartyShareActivity thirdPartyShareActivity, int action) {
		activity = thirdPartyShareActivity;
		this.authAction = action;
	}

	@Override
	public final void onCancel() {
		Toast.makeText(activity.getApplicationContext(), "新浪微博授权被取消！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onComplete(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		activity.accessToken = new Oauth2AccessToken(token, expires_in);
		// An invalid session stops here: the token stays on the activity but is neither persisted
		// nor used.
		if (activity.accessToken.isSessionValid()) {
			AccessTokenKeeper.keepAccessToken(activity, activity.accessToken);
			if (authAction == 1) {
				activity.shareToWeibo();
			} else if (authAction == 2) {
				activity.requestWeiboUid();
			}
		}
	}

	@Override
	public final void onError(WeiboDialogError e) {
		e.printStackTrace();
		Toast.makeText(activity.getApplicationContext(),
				"新浪微博授权失败！", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		e.printStackTrace();
		Toast.makeText(activity.getApplicationContext(),
				"新浪微博授权失败！", Toast.LENGTH_LONG).show();
	}
}
