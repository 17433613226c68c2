/*
 * Handles the result of one-key registration for the home activity, acting only on state 17.
 * onCode shows a failure toast and closes the phone register dialog. onMessage parses the JSON
 * reply: with msg and userid present, it saves the id, caches the returned credentials for auto
 * login and refreshes the left index or the login state. The state field then chooses between the
 * set-password dialog and closing the register dialog, and msg is shown as a toast.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.caldedor.callback.ValueListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.OneKeyPasswordDialog;
import com.sl.caldedor.AppState;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterCallback implements ValueListener {
	final HomeMainActivity activity;
	
	RegisterCallback(HomeMainActivity homeMainActivity) {
		this.activity = homeMainActivity;
	}

	@Override
	public final void onCode(int jsonState) {
		if (jsonState == 17) {
			Toast.makeText(HomeMainActivity.instance, "一键注册失败，请使用标准注册，感谢您对百闻的支持！", Toast.LENGTH_LONG).show();
			activity.dismissPhoneRegistDialog();
		}
	}

	@Override
	public final void onMessage(String jsonString, int jsonState) {
		AppLog.debug("RegisterCaldedorActivity", "HTTP Result : " + jsonString);
		JSONObject jsonObject;
		try {

			// Replies with any other state are logged above and then dropped.
			if (jsonState != 17) {
				return;
			}
			jsonObject = new JSONObject(jsonString);
			if (!jsonObject.isNull("msg")) {
				if (!jsonObject.isNull("userid")) {
					AppState.saveUserId(HomeMainActivity.instance, jsonObject.getInt("userid"));
					SharedPreferences.Editor editor = HomeMainActivity.instance.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE).edit();
					editor.putInt("userid", AppState.getUserId(HomeMainActivity.instance));
					// 下次启动用帐号密码自动登录
					editor.putString("username", jsonObject.optString("nickname"));
					editor.putString("password", jsonObject.optString("password"));
					editor.commit();
					// The saved id is read back here, so a userid of 0 or less only refreshes the
					// menu's login state.
					if (AppState.getUserId(HomeMainActivity.instance) > 0) {
						if (activity.service != null) {
							CaldedorServices.startIndexLeft(HomeMainActivity.instance, HomeMainActivity.instance);
						}
						
					} else if (activity.leftMenuFragment != null) {
						activity.leftMenuFragment.refreshLoginState();
						
					}
					
					
					activity.dismissPhoneRegistDialog();
				}
				// 判断帐号验证状态
				if (!jsonObject.isNull("certistatus")) {
					AppState.certiStatus = jsonObject.getInt("certistatus");
				}
				// State 0 opens the set-password dialog, showing the SMS text first if there is
				// one; state 1 closes the register dialog; a missing or other state leaves the
				// dialogs as they are.
				if (!jsonObject.isNull("state")
						&& jsonObject.getInt("state") == 0) {
					OneKeyPasswordDialog dialog = new OneKeyPasswordDialog(activity, activity.service, true);
					if (!jsonObject.isNull("smscontent")) {
						dialog.showSmsNotification(jsonObject
								.getString("smscontent"));
					}
					dialog.showSetPasswordDialog();
				} else if (!jsonObject.isNull("state")
						&& jsonObject.getInt("state") == 1) {
					activity.dismissPhoneRegistDialog();
				}
				Toast.makeText(HomeMainActivity.instance,
						jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException jEx) {
			// A reply that is not JSON, or a field of the wrong type, lands here and closes the
			// register dialog.
			jEx.printStackTrace();
			activity.dismissPhoneRegistDialog();
		}
		
	}
}
