/*
 * Starts Weibo SSO login for an activity and holds the state the auth listeners share:
 * accessToken, the activity, the RequestCallback and userInfo, a DownloadTask whose fields the
 * listeners fill with the uid and profile data. The activity must forward its onActivityResult
 * here so the SsoHandler can finish the authorization.
 */
package com.caldedor.interflow;

import android.app.Activity;
import android.content.Intent;

import com.caldedor.callback.RequestCallback;
import com.caldedor.model.DownloadTask;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.sso.SsoHandler;

public final class SinaWeiboLogin {

	Oauth2AccessToken accessToken;

	/**
	 * 用户登录的activity
	 */
	Activity activity;

	/**
	 * 回调函数
	 */
	RequestCallback callback;

	/**
	 * 认证任务
	 */
	private SsoHandler ssoHandler;

	/**
	 * 用户信息
	 */
	DownloadTask userInfo;

	public SinaWeiboLogin(Activity activity, RequestCallback callback) {
		this.activity = activity;
		this.callback = callback;
		userInfo = new DownloadTask();
	}

	/**
	 * 请求用户授权登录
	 */
	public final void login() {
		// The SsoHandler is created on the first login and reused afterwards, but every call
		// authorizes again with a new AuthListener.
		if (ssoHandler == null) {
			WeiboParameters extr = new WeiboParameters();
			extr.add("forcelogin", "true");
			ssoHandler = new SsoHandler(
					activity, 
					Weibo.getInstance(
							"YOUR_SINA_WEIBO_APP_KEY", "http://www.app.example"), 
					extr);
		}
		ssoHandler.authorize(new AuthListener(this));
	}

	/**
	 * SSO 授权回调
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**
		 * 授权结束后，使用SsoHandler 来获取接口返回结果
		 */
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
