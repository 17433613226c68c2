/*
 * Lets the user unbind their email (flag extra 1) or replace it with a new one (flag 2), using a
 * verification code sent through the bound CaldedorServices. onCreate reads the flag into
 * bindingFlag and relabels the shared layout. onClick checks the inputs and calls
 * startGetCheckCode or startSaveInfoByCheckCode with this activity as the listener, and onSuccess
 * then reads the JSON reply according to its flag. While a code request is cooling down, the code
 * button is disabled and a handler-driven countdown relabels it each second.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定解绑邮箱界面
 * 
 */
public class UnBindingEmailActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {

	private Button backButton;
	private TextView titleText;

	private Button registButton;
	/**
	 * Stays 0 when the intent carries no flag, and then neither the code button nor the commit
	 * button does anything.
	 */
	private int bindingFlag = 0;// 解除绑定和更新邮箱标识

	private TextView promptText = null;// 提示文字
	private TextView bottomPromptText = null;// 底部提示文字

	private TextView phemailLabel = null;// 邮箱标识
	private EditText phemailInput = null;// 邮箱输入框

	private TextView autocodeLabel = null;// 验证码标识
	private EditText autocodeInput = null;// 验证码输入框
	Button autocodeButton = null;// 获取验证码按钮

	private Button commitButton = null;// 提交按钮
	/**
	 * Seconds left before another code may be requested; it is reset to 60 when the countdown
	 * finishes.
	 */
	int countdownSeconds = 60;// 发送验证码验证计数器
	final Handler handler = new Handler();
	Runnable countdownRunnable = new CountdownRunnable(
			this);
	/** 服务 */
	CaldedorServices caldedorServices = null;
	private ServiceConnection serviceConnection = new BindingServiceConnection(this);

	/**
	 * Checks the address (first that it is non-empty, then FormatUtils.isEmail) and asks the
	 * service to send a code, so caldedorServices must already be connected by then. The countdown
	 * is scheduled only while the button is still clickable, so repeated calls during a countdown
	 * do not queue a second chain of ticks.
	 */
	private void sendCode() {
		if (TextUtils.isEmpty(phemailInput.getText())) {
			Toast.makeText(this, "邮箱地址不能为空，请输入", Toast.LENGTH_SHORT).show();
		} else {
			if (!FormatUtils.isEmail(phemailInput.getText()
					.toString())) {
				Toast.makeText(this, "Email地址格式不正确，请重新输入！",
						Toast.LENGTH_LONG).show();
			} else {
				if (TextUtils.isEmpty(phemailInput.getText())) {
					Toast.makeText(this, "邮箱地址不能为空，请输入",
							Toast.LENGTH_SHORT).show();
				} else {
					caldedorServices.startGetCheckCode(
							this, this, phemailInput.getText().toString(), 3, 3);

					if (autocodeButton.isClickable()) {
						autocodeButton.setClickable(false);
						// The first tick comes after 500 ms; updateCountdown spaces the later ones
						// one second apart.
						handler.postDelayed(countdownRunnable, 500);
					}
				}
			}
		}
	}

	/**
	 * 更新获取验证码按钮的倒计时，计时结束后恢复按钮
	 */
	void updateCountdown() {
		// Traced from 60: the button shows 60 and turns grey, the next tick is posted one second
		// later, and the counter drops to 59. After the tick that shows 1 the counter is 0, so the
		// next call restores the orange button, clears pending ticks and resets the counter to 60.
		if (countdownSeconds <= 0) {
			autocodeButton.setClickable(true);
			autocodeButton.setBackgroundResource(R.drawable.btn_commit_orange);
			autocodeButton.setText("获取验证码");
			handler.removeCallbacks(countdownRunnable);
			countdownSeconds = 60;
		} else {
			autocodeButton.setText(String.format("%1$d秒后重新获取",
					countdownSeconds));
			autocodeButton.setBackgroundResource(R.drawable.btn_grey);
			// Removing before posting keeps at most one tick of the runnable pending.
			handler.removeCallbacks(countdownRunnable);
			handler.postDelayed(countdownRunnable, 1000L);
			countdownSeconds--;
		}
	}

	@Override
	public final void onError(int flag) {

	}

	@Override
	public final void onSuccess(String result, int flag) {
		AppLog.debug(UnBindingEmailActivity.class.getSimpleName(), "HTTP Result : " + result);
		try {
			JSONObject json = null;
			json = new JSONObject(result);
			// For flag 18, a reply with state 0 opens the mail site for the entered address; any
			// reply that carries a state then toasts its msg.
			if (flag == 18) {
				if (!json.isNull("state")) {
					if (json.getInt("state") == 0) {
						Toast.makeText(this,
								new JSONObject(result).getString("msg"),
								Toast.LENGTH_LONG).show();
						// 跳转到邮箱
						Intent intent = new Intent(this,
								CaldedorWebView.class);
						String eMail = phemailInput.getText().toString();
						int index = eMail.indexOf('@');
						String domain = eMail.substring(index + 1);
						String url = "mail." + domain;
						intent.putExtra("web_title", true);
						intent.putExtra("web_url", url);
						startActivity(intent);
					}

					Toast.makeText(this, json.getString("msg"),
							Toast.LENGTH_SHORT).show();
				}
			} else if (flag == 20) {
				// When unbinding, only state 0 triggers the two refresh broadcasts, result code
				// 100 and finish; the msg toast is shown for any state.
				if (bindingFlag == 1) {
					if (!json.isNull("state")) {
						if (json.getInt("state") == 0) {

							UiHelper.broadcastLeftIndexUpdate(this);
							UiHelper.broadcastMyCenterUpdate(this);
							setResult(100);
							finish();
						}
						Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} else if (bindingFlag == 2) {
					// When replacing, the msg is shown and the screen returns 100 and closes
					// without checking state.
					Toast.makeText(this, json.getString("msg"),Toast.LENGTH_SHORT).show();
					setResult(100);
					finish();
				}
			}
		} catch (JSONException e) {
			// A malformed reply or a missing key lands here, so any remaining toasts and
			// navigation are skipped.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back: // 返回键
			finish();
			break;
		case R.id.btn_binding_autocode:// 重发验证码
			// Both flags send the code the same way; flag 0 does nothing.
			if (bindingFlag == 1) {
				sendCode();

			} else if (bindingFlag == 2) {
				sendCode();
			}

			break;

		case R.id.btn_binding_commit: // 提交按钮

			if (bindingFlag == 1) {

				// The checks run in order: empty address, address format, then empty code. The
				// first one that fails shows its toast, and nothing is sent.
				if (TextUtils.isEmpty(phemailInput.getText())) {
					Toast.makeText(this, "邮箱地址不能为空，请输入", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!FormatUtils.isEmail(phemailInput
							.getText().toString())) {
						Toast.makeText(this, "Email地址格式不正确，请重新输入！",
								Toast.LENGTH_LONG).show();
					} else {
						if (TextUtils.isEmpty(autocodeInput.getText())) {
							Toast.makeText(this, "验证码不能为空，请输入",
									Toast.LENGTH_SHORT).show();
						} else {
							// These arguments differ from the replace branch only in the fifth
							// value, 3 here against 5 there; the user id comes from AppState.
							caldedorServices.startSaveInfoByCheckCode(this, this, phemailInput.getText()
									.toString(), String.valueOf(AppState
									.getUserId(this)), autocodeInput.getText()
									.toString(), 3,
									3,
									0, null);
						}
					}
				}
			} else if (bindingFlag == 2) {

				if (TextUtils.isEmpty(phemailInput.getText())) {
					Toast.makeText(this, "邮箱地址不能为空，请输入", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!FormatUtils.isEmail(phemailInput
							.getText().toString())) {
						Toast.makeText(this, "Email地址格式不正确，请重新输入！",
								Toast.LENGTH_LONG).show();
					} else {
						if (TextUtils.isEmpty(autocodeInput.getText().toString())) {
							Toast.makeText(this, "验证码不能为空，请输入",
									Toast.LENGTH_SHORT).show();
						} else {
							caldedorServices.startSaveInfoByCheckCode(
									this, this, phemailInput.getText()
											.toString(), String
											.valueOf(AppState.getUserId(this)),
									autocodeInput.getText().toString(),
									3,
									5,
									0, null);
						}
					}

				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_or_email);

		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registButton.setVisibility(View.GONE);

		phemailLabel = (TextView) findViewById(R.id.txt_binding_phemail);
		autocodeLabel = (TextView) findViewById(R.id.txt_binding_autocode);

		phemailInput = (EditText) findViewById(R.id.edit_bindingphemail);
		autocodeInput = (EditText) findViewById(R.id.edit_binding_autocode);
		autocodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		autocodeButton = (Button) findViewById(R.id.btn_binding_autocode);// 重发验证码
		autocodeButton.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.btn_binding_commit);// 提交
		commitButton.setOnClickListener(this);

		promptText = (TextView) findViewById(R.id.txt_binding_prompt);
		bottomPromptText = (TextView) findViewById(R.id.txt_binding_bottom_prompt);

		// 获取intent中附带的标识，若无此值为0
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults to 0 when the extra is absent, which leaves the layout's default labels in
			// place.
			bindingFlag = intent.getIntExtra("flag", 0);
			if (bindingFlag == 1) {
				String email = intent.getStringExtra("email");
				titleText.setTextSize(20);
				titleText.setText("解绑邮箱");
				autocodeLabel.setTextSize(18);
				autocodeLabel.setTextColor(getResources().getColorStateList(
						R.color.regist_note_color));
				autocodeLabel.setText("验\u2000证\u2000码:");
				phemailLabel.setTextSize(18);
				phemailLabel.setTextColor(getResources().getColorStateList(
						R.color.regist_note_color));
				phemailLabel.setText("邮箱地址:");
				bottomPromptText.setText("*解除绑定成功后，系统将从您的账户中扣除绑定手机时发放的5金币奖励");
				// A non-empty email extra fills in the address field; an empty one leaves a hint
				// instead.
				if (!email.equals("")) {
					phemailInput.setText(email);
				} else {
					phemailInput.setHint("请输入邮箱地址");
				}
				autocodeInput.setHint("请输入验证码");
			} else if (bindingFlag == 2) {
				titleText.setTextSize(20);
				titleText.setText("更换邮箱");
				bottomPromptText.setText("*更换邮箱号没有金币奖励");
				autocodeLabel.setTextSize(18);
				autocodeLabel.setTextColor(getResources().getColorStateList(
						R.color.regist_note_color));
				autocodeLabel.setText("验证码:");
				phemailLabel.setTextSize(18);
				phemailLabel.setTextColor(getResources().getColorStateList(
						R.color.regist_note_color));
				phemailLabel.setText("新邮箱:");
				phemailInput.setHint("请输入新邮箱地址");
				autocodeInput.setHint("请输入验证码");
			}
		}
		// -----------------服务----------------
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		// Released in onDestroy; caldedorServices starts as null.
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
		// -----------------服务----------------
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// -----------------服务----------------
		handler.removeCallbacks(countdownRunnable);
		// The countdown ticks are removed just above so that none runs after the activity is
		// destroyed; the service binding made in onCreate is released here.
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
		// Paired with commitPendingValue in onPause under this screen's key.
		UiHelper.stagePendingValue("UnbindEmail");
	}
}
