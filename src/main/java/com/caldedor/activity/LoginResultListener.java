/*
 * Handles the results of one-key registration on the login screen. onCode opens standard
 * registration after code 17 and closes the screen on -99. onMessage parses a type-17 JSON reply
 * and saves the user id, nickname and password to the private "caldedor_cache" preferences. It
 * then refreshes the side index, records the certification status, and either prompts for a new
 * password or closes the screen, depending on "state".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.caldedor.callback.ValueListener;
import com.caldedor.util.AppLog;
import com.caldedor.util.OneKeyPasswordDialog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResultListener implements ValueListener {
	final LoginActivity activity;

	LoginResultListener(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCode(final int code) {
		if (code == 17) {
			Toast.makeText(this.activity, "一键注册失败，请使用标准注册，感谢您对百闻的支持！", Toast.LENGTH_LONG).show();
			this.activity.startActivity(new Intent(this.activity, RegistActivity.class));
		}
		if (code == -99) {
			this.activity.finish();
		}
	}

	@Override
	public final void onMessage(final String hr, final int type) {
		// the response carries the password, so its body is not logged
		AppLog.debug("LoginActivity", "HTTP Result received");
		try {
			String username, password;
			switch (type) {
				case 17:
					JSONObject json = new JSONObject(hr);
					// A reply without "msg" is ignored entirely, so nothing is saved and no toast
					// appears.
					if (!json.isNull("msg")) {
						// These empty defaults are what get stored when the reply has no nickname
						// or password.
						username = "";
						password = "";
						if (!json.isNull("userid")) {
							AppState.saveUserId(this.activity, json.getInt("userid"));
						}
						if (!json.isNull("nickname")) {
							username = json.getString("nickname");
						}
						if (!json.isNull("password")) {
							password = json.getString("password");
						}
						SharedPreferences.Editor editor = this.activity.getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE).edit();
						editor.putString("username", username);
						editor.putString("password", password);
						// The id is read back through AppState rather than from the JSON, so a
						// reply without "userid" stores whatever id was already saved.
						editor.putInt("userid", AppState.getUserId(this.activity));
						editor.commit();
						UiHelper.broadcastLeftIndexUpdate(activity);
						if (!json.isNull("certistatus")) {
							AppState.certiStatus = json.getInt("certistatus");
						}
						// State 0 shows the set-password dialog, with the SMS notice first when
						// present. State 1 closes the screen, and any other value does neither.
						// The toast below follows in every case.
						if (json.getInt("state") == 0) {
							OneKeyPasswordDialog dialog = new OneKeyPasswordDialog(this.activity, this.activity.service, false);
							if (!json.isNull("smscontent")) {
								dialog.showSmsNotification(json.getString("smscontent"));
							}
							dialog.showSetPasswordDialog();
						} else if (json.getInt("state") == 1) {
							this.activity.finish();
						}
						Toast.makeText(this.activity, json.getString("msg"), Toast.LENGTH_SHORT).show();
						break;
					}
					break;
				default:
					break;
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
