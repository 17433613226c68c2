/*
 * Receives the result of the Weibo SSO authorization started by SinaWeiboLogin.login and drives
 * the next request. On success it stores the access token in the shared owner and persists it. It
 * then either asks AccountAPI for the uid or goes straight to UsersAPI.show, and UidListener and
 * UserInfoListener carry the chain on to fill owner.userInfo. Cancel reports onEnd to the owner's
 * callback, while both failure paths report onStart.
 */
package com.caldedor.interflow;

import android.os.Bundle;
import android.widget.Toast;

import com.caldedor.util.AppLog;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

/**
 * 新浪微博的用户认证监听器
 */
final class AuthListener implements WeiboAuthListener {

	final SinaWeiboLogin owner;

	AuthListener(SinaWeiboLogin login) {
		this.owner = login;
	}

	/**
	 * 用户认证取消
	 */
	@Override
	public final void onCancel() {
		Toast.makeText(owner.activity, "新浪微博授权被取消！", Toast.LENGTH_LONG).show();
		owner.callback.onEnd();
	}

	/**
	 * 用户认证成功
	 * 
	 * @param values
	 *            认证的参数
	 */
	@Override
	public final void onComplete(Bundle values) {
		AppLog.debug("AccountInterflowTools", "SinaWeiboAuthorize : " + values.toString());
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		if (values.containsKey("uid")) {
			// A uid in the bundle is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException here instead of leading to the uid request.
			owner.userInfo.taskId = Long.valueOf(values.getString("uid"));
		}
		owner.accessToken = new Oauth2AccessToken(token, expires_in);
		// When the token's session is not valid, the method ends here without calling the
		// callback.
		if (owner.accessToken.isSessionValid()) {
			AccessTokenKeeper.keepAccessToken(owner.activity, owner.accessToken);
			// A taskId of zero or below, e.g. when the bundle had no uid and taskId was not
			// otherwise set above zero, sends the flow through the uid lookup first.
			if (owner.userInfo.taskId <= 0L) {
				AccountAPI accountAPI = new AccountAPI(owner.accessToken);
				accountAPI.getUid(new UidListener(owner));
			} else {
				UsersAPI usersAPI = new UsersAPI(owner.accessToken);
				usersAPI.show(owner.userInfo.taskId, new UserInfoListener(owner));
			}
		}
	}

	/**
	 * 用户认证错误
	 * 
	 * @param e
	 *            错误信息
	 */
	@Override
	public final void onError(WeiboDialogError e) {
		e.printStackTrace();
		Toast.makeText(owner.activity, "新浪微博授权失败！", Toast.LENGTH_LONG).show();
		owner.callback.onStart();
	}

	/**
	 * 授权异常
	 * 
	 * @param e
	 *            异常信息
	 */
	@Override
	public final void onWeiboException(WeiboException e) {
		e.printStackTrace();
		Toast.makeText(owner.activity, "新浪微博授权失败！", Toast.LENGTH_LONG).show();
		owner.callback.onStart();
	}
	
}
