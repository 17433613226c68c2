/*
 * Login screen that checks the typed username and password, saves them to the "caldedor_cache"
 * preferences and asks the bound CaldedorServices to log in. It also offers Sina Weibo login
 * through SinaWeiboLogin, one-key registration, password retrieval and standard registration.
 * Replies come back through onSuccess and are handled by requestId: 14 for account login, 89 for
 * the third-party reply, and 15 shows a message and then closes. On a successful login it stores
 * the user id in AppState and AppPrefs, sends update broadcasts and returns RESULT_OK with
 * "islogin". The intent extras "isexitapp", "ismodifipas" and "typepage" decide where back
 * navigation goes and which extra broadcasts are sent.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldedor.callback.RequestCallback;
import com.caldedor.callback.ValueListener;
import com.caldedor.callback2.ResultListener;
import com.caldedor.interflow.SinaWeiboLogin;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.DownloadTask;
import com.caldedor.prefs.AppPrefs;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.OneKeyRegister;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultListener {

	private Button backButton;
	private Button sinaLoginButton;
	private Button forgetPasswordButton;
	private Button loginButton;
	private Button oneKeyRegistButton;
	private Button defaultRegistButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private TextView agreementView;

	private SinaWeiboLogin thirdLogin;

	private final int loginRequestCode = 100;

	/**
	 * Stays -1 when the extra is absent; only the value 100 triggers the extra-task broadcast
	 * after a login.
	 */
	private int typePage = -1;// 判断是从哪个页面，回到登陆页面的。

	/**
	 * When true, leaving the screen by the title button or the back key opens HomeMainActivity,
	 * and a successful login also sends the my-center update broadcast.
	 */
	private boolean exitApp = false;
	/**
	 * Read only by the title back button; onKeyDown ignores it.
	 */
	private boolean modifyPassword = false;

	CaldedorServices service;

	Dialog loadingDialog;

	private ServiceConnection serviceConnection = new LoginServiceConnection(this);

	Handler handler = new LoginMessageHandler(this);

	RequestCallback callback = new LoginCallbackHandler(this);

	private ValueListener oneKeyCallback = new LoginResultListener(this);

	/**
	 * Must be non-null before a request-89 reply with a non-zero state arrives, because that
	 * branch writes into it.
	 */
	DownloadTask thirdAccountInfo;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_view_title_back_button:
			// Both flags route to HomeMainActivity before finishing; otherwise finish simply
			// returns to whatever screen is below.
			if (exitApp) {
				startActivity(new Intent(this, HomeMainActivity.class));
				finish();
			} else if (modifyPassword) {
				startActivity(new Intent(this, HomeMainActivity.class));
				finish();
			} else {
				finish();
			}
			break;
		case R.id.login_view_sina_login:
			StatService.onEvent(this, "login_weibo_click", "登录页 - 微博登录点击次数", 1);
			thirdLogin.login();
			break;
		case R.id.login_view_forget_password:
			StatService.onEvent(this, "login_getpass_click", "登录页 - 微博登录点击次数", 1);
			Intent retrieveIntent = new Intent(this, RetrievePasswordActivity.class);
			startActivity(retrieveIntent);
			break;
		case R.id.login_view_login_btn:
			// A fixed username and password pair opens DeveloperActivity and skips the login; any
			// other input falls through to validation.
			if (usernameEdit.getText().toString().equals("d@d.d")) {
				if (passwordEdit.getText().toString().equals("debug")) {
					startActivity(new Intent(this, DeveloperActivity.class));
					break;
				}
			}
			// The checks run in order: empty account, then empty password, then length. Length
			// counts characters, so a 5-character password is rejected, 16 passes and 17 is
			// rejected.
			if (TextUtils.isEmpty(usernameEdit.getText())) {
				Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(passwordEdit.getText())) {
				Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (passwordEdit.length() < 6 || passwordEdit.length() > 16) {
				Toast.makeText(LoginActivity.this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
			} else {

				// The credentials are saved before the request is made, so they stay stored even
				// if the login fails. The saved values are trimmed, but the untrimmed text is what
				// goes to the service.
				SharedPreferences pref = getSharedPreferences("caldedor_cache", MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("login_user_name", usernameEdit.getText().toString().trim());
				editor.putString("login_password", passwordEdit.getText().toString().trim());
				editor.putBoolean("login_check", true);
				editor.commit();

				// This activity is passed as the listener, so the reply arrives in onSuccess or
				// onError.
				service.startFindLoginInfo(this, this, usernameEdit.getText().toString(), passwordEdit.getText().toString(), true);
			}
			break;
		case R.id.login_view_onekey_regist_btn:
			StatService.onEvent(this, "login_onereg_click", "登录页 - 一键注册点击次数", 1);
			OneKeyRegister registerHelper = new OneKeyRegister(this);
			// The result of one-key registration goes to oneKeyCallback, with the "onekeyreg" tag.
			registerHelper.startRegister(oneKeyCallback, "onekeyreg");
			break;
		case R.id.login_view_agreement:
			startActivity(new Intent(this, ServiceTermsActivity.class).putExtra("isshow", false));
			break;
		case R.id.login_view_default_regist_btn:
			StatService.onEvent(this, "login_towreg_click", "登录页 - 标准注册点击次数", 1);
			Intent registIntent = new Intent(this, RegistActivity.class);
			startActivity(registIntent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		Intent intent = getIntent();
		if (intent != null) {
			exitApp = intent.getBooleanExtra("isexitapp", false);
			// 是否修改密码
			modifyPassword = intent.getBooleanExtra("ismodifipas", false);
			typePage = intent.getIntExtra("typepage", -1);
		}

		// 查找组件
		backButton = (Button) findViewById(R.id.login_view_title_back_button);
		sinaLoginButton = (Button) findViewById(R.id.login_view_sina_login);
		forgetPasswordButton = (Button) findViewById(R.id.login_view_forget_password);
		loginButton = (Button) findViewById(R.id.login_view_login_btn);
		oneKeyRegistButton = (Button) findViewById(R.id.login_view_onekey_regist_btn);
		defaultRegistButton = (Button) findViewById(R.id.login_view_default_regist_btn);
		usernameEdit = (EditText) findViewById(R.id.login_view_username);
		passwordEdit = (EditText) findViewById(R.id.login_view_password);
		agreementView = (TextView) findViewById(R.id.login_view_agreement);

		// 设置事件
		backButton.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		oneKeyRegistButton.setOnClickListener(this);
		defaultRegistButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);

		// Weibo login results reach the activity through callback, not through the ResultListener
		// methods.
		thirdLogin = new SinaWeiboLogin(this, callback);

		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Each call makes a new dialog and overwrites the field. Touching outside does not cancel it,
	 * so it stays up until dismissLoadingDialog runs.
	 */
	void showLoadingDialog() {
		try {
			loadingDialog = new Dialog(this, R.style.notitle_dialog);
			loadingDialog.setContentView(R.layout.loading_dialog);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void dismissLoadingDialog() {
		try {
			// Returns early when there is no dialog or it is already hidden, so repeated calls do
			// nothing. A hidden dialog that is not null keeps its reference.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				return;
			}

			loadingDialog.dismiss();
			// Cleared so that the next showLoadingDialog starts from a fresh dialog.
			loadingDialog = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {
		super.onPause();

		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();

		UiHelper.stagePendingValue("login");
	}

	@Override
	public final void onError(int error) {
		dismissLoadingDialog();
		// Only -99 closes the screen; any other code just hides the loading dialog.
		if (-99 == error) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so super never handles back. Unlike the title button,
		// this path checks only exitApp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitApp) {
				startActivity(new Intent(this, HomeMainActivity.class));
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 新浪
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 32973:
				thirdLogin.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void onSuccess(String result, int requestId) {
		AppLog.debug("LoginActivity", "HTTP Result : " + result);
		if (requestId == 14) {
			// A null map ends handling silently, with no message and the screen left open.
			Map<String, Object> map = ResponseParser.parseLoginResult(result);
			if (null == map) {
				return;
			}

			Integer state = (Integer) map.get("state");
			if (state != 0) {
				String msg = (String) map.get("msg");
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
			} else {
				if (state == 0) {
					SharedPreferences pref = getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// These go under "username" and "password", which are separate keys from the
					// "login_user_name" and "login_password" written by the login click.
					editor.putString("username", usernameEdit.getText().toString());
					editor.putString("password", passwordEdit.getText().toString());
					editor.commit();
					int userId = (Integer) map.get("userid");
					AppState.saveUserId(this, userId);
					// AppPrefs gets the value read back from AppState, so both hold the same id.
					AppPrefs.setUserId(this, AppState.getUserId(this));
					UiHelper.broadcastLeftIndexUpdate(this);
					UiHelper.broadcastIndexListUpdate(this);
					UiHelper.broadcastLoginSuccess(this);
				}
				// typePage刚好等于100，而且登陆成功后、马上发送BroadcastReceiver。
				if (typePage == 100) {
					Intent intent = new Intent();
					intent.setAction("com.caldedor.extratask.detail");
					sendBroadcast(intent);
				}
				// 登陆后，发送BroadcastReceiver.
				if (exitApp) {
					Intent intent = new Intent();
					intent.setAction("com.caldedor.index.mycenterpage.UPDATE");
					sendBroadcast(intent);
				}
				// The result is set before finish so that the caller receives "islogin" in its
				// onActivityResult.
				Intent resIntent = new Intent();
				resIntent.putExtra("islogin", true);
				LoginActivity.this.setResult(RESULT_OK, resIntent);
				finish();
			}
		} else if (requestId == 89) {
			try {
				JSONObject jObject = new JSONObject(result);
				int state = jObject.getInt("state");
				if (state == 0) {
					
					SharedPreferences pref = getSharedPreferences("caldedor_cache", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = pref.edit();
					// After a third-party login, the fixed string "sinaweibo" is stored in place
					// of real credentials.
					editor.putString("username", "sinaweibo");
					editor.putString("password", "sinaweibo");
					editor.commit();
					int userId = jObject.getInt("userid");
					AppState.saveUserId(this, userId);
					AppPrefs.setUserId(this, AppState.getUserId(this));
					UiHelper.broadcastLeftIndexUpdate(this);
					UiHelper.broadcastIndexListUpdate(this);
					UiHelper.broadcastLoginSuccess(this);
					// typePage刚好等于100，而且登陆成功后、马上发送BroadcastReceiver。
					if (typePage == 100) {
						Intent intent = new Intent();
						intent.setAction("com.caldedor.extratask.detail");
						sendBroadcast(intent);
					}
					// 登陆后，发送BroadcastReceiver.
					if (exitApp) {
						Intent intent = new Intent();
						intent.setAction("com.caldedor.index.mycenterpage.UPDATE");
						sendBroadcast(intent);
					}
					dismissLoadingDialog();

					Intent resIntent = new Intent();
					resIntent.putExtra("islogin", true);
					LoginActivity.this.setResult(RESULT_OK, resIntent);
					finish();
				} else {
					// On a non-zero state, the "otherutype" value is stored in
					// thirdAccountInfo.progressPercent and handed to
					// ThirdAccountAuthorizeSuccessActivity as "user_info". This screen then closes
					// without setting a result.
					dismissLoadingDialog();
					thirdAccountInfo.progressPercent = jObject.getInt("otherutype");
					Intent intent = new Intent(LoginActivity.this, ThirdAccountAuthorizeSuccessActivity.class);
					intent.putExtra("user_info", thirdAccountInfo);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A malformed reply hides the spinner and asks the user to retry, and the screen
				// stays open.
				dismissLoadingDialog();
				Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show();
			}
		} else if (requestId == 15) {
			AppLog.debug("LoginActivity", "mofifypassword::" + result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (!jsonObject.isNull("msg")) {
					Toast.makeText(this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Closes whether the reply parsed or not.
			this.finish();
		}
	}
}
