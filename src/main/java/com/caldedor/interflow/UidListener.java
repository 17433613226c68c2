/*
 * Handles the AccountAPI uid response requested by AuthListener. A non-null uid is stored in
 * owner.userInfo.taskId and used to request the user profile through UserInfoListener. A JSON
 * parse error, an API error or an I/O failure reports onStart to the owner's callback, while a
 * response without uid ends the chain with no callback.
 */
package com.caldedor.interflow;

import com.caldedor.util.AppLog;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeiboOpenAPI 请求 UID 接口的监听接口类
 */
final class UidListener implements RequestListener {
	
	final SinaWeiboLogin owner;
	
	UidListener(SinaWeiboLogin login) {
		this.owner = login;
	}

	@Override
	public final void onComplete(String response) {
		AppLog.debug("AccountInterflowTools", "SinaWeiboGetUid : " + response);
		try {
			JSONObject obj = new JSONObject(response);
			if (!obj.isNull("uid")) {
				owner.userInfo.taskId = obj.getLong("uid");
				UsersAPI usersAPI = new UsersAPI(owner.accessToken);
				usersAPI.show(owner.userInfo.taskId, new UserInfoListener(owner));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onStart();
		}

	}

	@Override
	public final void onError(WeiboException e) {
		owner.callback.onStart();
		e.printStackTrace();
	}

	@Override
	public final void onIOException(IOException e) {
		e.printStackTrace();
		owner.callback.onStart();
	}
}
