/*
 * Handles the UsersAPI.show response, the last step of the login chain. It copies screen_name,
 * profile_image_url and avatar_large into owner.userInfo and passes it to callback.onResponse.
 * Parsing, API and I/O errors report onStart instead.
 */
package com.caldedor.interflow;

import com.caldedor.util.AppLog;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoListener implements RequestListener {
	
	final SinaWeiboLogin owner;
	
	UserInfoListener(SinaWeiboLogin login) {
		this.owner = login;
	}

	@Override
	public final void onComplete(String response) {
		AppLog.debug("AccountInterflowTools", "SinaWeiboGetUserInfo : " + response);
		try {
			JSONObject obj = new JSONObject(response);
			if (!obj.isNull("screen_name")) {
				owner.userInfo.taskUrl = obj.getString("screen_name");
			}
			if (!obj.isNull("profile_image_url")) {
				owner.userInfo.savePath = obj.getString("profile_image_url");
			}
			// Without avatar_large, taskName falls back to savePath, which still holds its earlier
			// value when profile_image_url is also missing.
			if (!obj.isNull("avatar_large")) {
				owner.userInfo.taskName = obj.getString("avatar_large");
			} else {
				owner.userInfo.taskName = owner.userInfo.savePath;
			}
			owner.callback.onResponse(owner.userInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			owner.callback.onStart();
		}
	}

	@Override
	public final void onError(WeiboException e) {
		e.printStackTrace();
		owner.callback.onStart();
	}

	@Override
	public final void onIOException(IOException e) {
		e.printStackTrace();
		owner.callback.onStart();
	}
}
