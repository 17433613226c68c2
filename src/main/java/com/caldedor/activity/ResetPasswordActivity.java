/*
 * Lets a user set a new password after an earlier verification step, by phone or by email.
 * onCreate reads the "flag" extra: 1 shows the phone panel and 2 shows the email panel. It also
 * stores the contact and verification code passed in the intent, sets mode and binds
 * CaldedorServices. onClick checks the two password fields of the active panel and, when they
 * pass, asks the service to save the password, with this activity as the ResultListener. onSuccess
 * reads the JSON reply tagged 20, shows its message, and on state 0 opens LoginActivity and closes
 * this screen.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {

	/**
	 * Stays 0 until onCreate matches flag 1 or 2. onSuccess uses it to pick how a reply is
	 * handled, so with any other flag every reply is ignored.
	 */
	public int mode = 0;
	public final int emailMode = 2;
	public final int phoneMode = 1;

	private RelativeLayout phoneResetPasswordTab;
	private RelativeLayout emailResetPasswordTab;

	private ImageView resetPasswordImage;

	private TextView phoneRetrievePasswordText;
	private TextView emailRetrievePasswordText;

	private ImageView phoneRetrievePasswordImage;
	private ImageView emailRetrievePasswordImage;

	private LinearLayout layoutEmailResetPassword;
	private LinearLayout layoutResetPassword;

	private TextView titleText = null;
	private Button backButton = null;
	private Button registButton = null;
	/**
	 * -1 when the intent has no "flag" extra, which leaves both panel branches in onCreate unused.
	 */
	private int flag = -1;

	private Button phoneCommitButton = null;
	private EditText phoneNewPassword = null;
	private EditText phoneConfirmPassword = null;

	private Button emailCommitButton = null;
	private EditText emailNewPassword = null;
	private EditText emailConfirmPassword = null;

	/**
	 * Email address and code from the intent extras, sent unchanged with the new password in email
	 * mode.
	 */
	private String emailAddress = null;
	private String emailAuthCode = null;

	/**
	 * Phone number and code from the intent extras, sent unchanged with the new password in phone
	 * mode.
	 */
	private String phoneNumber = null;
	private String authCode = null;

	/**
	 * This class only reads it, in onClick, as the target of the save request.
	 */
	CaldedorServices caldedorServices = null;

	/**
	 * The same instance must be passed to bindService in onCreate and to unbindService in
	 * onDestroy for the unbind to match.
	 */
	private ServiceConnection serviceConnection = new ResetPasswordServiceConnection(this);

	/**
	 * Callback for request result
	 **/
	@Override
	public final void onSuccess(String result, int flag) {
		AppLog.debug("ResetPasswordActivity", "HTTP Result : " + result);
		// Only replies tagged 20 are handled; any other flag falls to default and does nothing.
		switch (flag) {
		case 20:
			if (mode == phoneMode) {
				try {
					JSONObject json = new JSONObject(result);
					// A reply with a missing or null "state" shows no message and leaves the
					// screen open.
					if (!json.isNull("state")) {
						int state = json.getInt("state");
						// A non-zero state only shows the server's msg, so the user stays here and
						// can submit again.
						if (state != 0) {
							Toast.makeText(ResetPasswordActivity.this,
									json.getString("msg"), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ResetPasswordActivity.this,
									json.getString("msg"), Toast.LENGTH_SHORT).show();

							// For example, {"state":0,"msg":"ok"} shows "ok", opens the login
							// screen and finishes this one so Back does not return here.
							startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
							finish();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is only printed; the user sees no feedback.
					e.printStackTrace();
				}
			} else if (mode == emailMode) {
				try {
					JSONObject json = new JSONObject(result);
					if (!json.isNull("state")) {
						int state = json.getInt("state");
						// In email mode the login screen is started on state 0 first, then msg is
						// shown for both outcomes.
						if (state == 0) {
							startActivity(new Intent(ResetPasswordActivity.this,
									LoginActivity.class));
							finish();
						}
						Toast.makeText(ResetPasswordActivity.this, json.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onError(int flag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.login_titleright_btn_regist:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.resetpassword_commit:
			// Checks run in order: new password empty, its length, confirmation empty, its length,
			// then a mismatch. The first failure shows a toast and stops. For example, "abc12" has
			// length 5 and fails the 6–16 range even if the confirmation matches.
			if (TextUtils.isEmpty(phoneNewPassword.getText())) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if ((phoneNewPassword.length() < 6)
					|| (phoneNewPassword.length() > 16)) {
				Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(phoneConfirmPassword.getText())) {
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			} else if ((phoneConfirmPassword.length() < 6)
					|| (phoneConfirmPassword.length() > 16)) {
				Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
			} else if (!phoneNewPassword.getText().toString()
					.equals(phoneConfirmPassword.getText().toString())) {
				Toast.makeText(this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Reached only when every check passes. Sends the phone number, the stored user id
				// as a string, the code and the new password. Passing this as the listener routes
				// the reply to onSuccess.
				caldedorServices.startSaveInfoByCheckCode(this, this,
						phoneNumber,
						String.valueOf(AppState.getUserId(this)), authCode,
						Integer.valueOf(2), Integer.valueOf(4),
						Integer.valueOf(2), phoneNewPassword
								.getText().toString());
			}
			break;
		// Same checks as the phone panel, applied to the email fields.
		case R.id.btn_email_resetpassword_commit:
			if (TextUtils.isEmpty(emailNewPassword.getText())) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else if ((emailNewPassword.length() < 6)
					|| (emailNewPassword.length() > 16)) {
				Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(emailConfirmPassword.getText())) {
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
			} else if ((emailConfirmPassword.length() < 6)
					|| (emailConfirmPassword.length() > 16)) {
				Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
			} else if (!emailNewPassword.getText().toString()
					.equals(emailConfirmPassword.getText().toString())) {
				Toast.makeText(this, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Same request as the phone branch but with the email address and email code, and
				// 3 instead of 2 as the first numeric argument.
				caldedorServices
						.startSaveInfoByCheckCode(this, this, emailAddress, String
								.valueOf(AppState.getUserId(this)),
								emailAuthCode, Integer.valueOf(3),
								Integer.valueOf(4),
								Integer.valueOf(2), emailNewPassword
										.getText().toString());
			}
			break;
		default:
			break;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_password);

		Intent intent = getIntent();
		if (intent != null) {
			// getIntExtra returns -1 when the extra is absent, matching the field's default.
			flag = intent.getIntExtra("flag", -1);
		}

		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		titleText.setTextSize(20);
		titleText.setText("找回密码");
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);

		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registButton.setText("注册");
		registButton.setOnClickListener(this);

		layoutEmailResetPassword = (LinearLayout) findViewById(R.id.layout_email_reset_password);
		layoutResetPassword = (LinearLayout) findViewById(R.id.layout_reset_password);

		phoneResetPasswordTab = (RelativeLayout) findViewById(R.id.phone_reset_password);
		phoneResetPasswordTab.setOnClickListener(this);

		emailResetPasswordTab = (RelativeLayout) findViewById(R.id.email_reset_password);
		emailResetPasswordTab.setOnClickListener(this);

		resetPasswordImage = (ImageView) findViewById(R.id.img_reset_password);

		phoneRetrievePasswordText = (TextView) findViewById(R.id.phone_reset_retrieve_password_txt);

		emailRetrievePasswordText = (TextView) findViewById(R.id.email_reset_retrieve_password_txt);

		phoneRetrievePasswordImage = (ImageView) findViewById(R.id.phone_reset_retrieve_password_img);

		emailRetrievePasswordImage = (ImageView) findViewById(R.id.email_reset_retrieve_password_img);

		phoneCommitButton = (Button) findViewById(R.id.resetpassword_commit);
		phoneCommitButton.setOnClickListener(this);

		// Email panel. The email fields and the email commit listener are looked up only in this
		// branch, so in phone mode they stay null.
		if (flag == 2) {
			if (intent != null) {
				emailAddress = intent
						.getStringExtra("emailaddress");
				emailAuthCode = intent
						.getStringExtra("emailauthcode");
			}

			layoutResetPassword.setVisibility(View.GONE);
			layoutEmailResetPassword.setVisibility(View.VISIBLE);

			resetPasswordImage
					.setBackgroundResource(R.drawable.line_right);

			mode = emailMode;

			// Highlights the email tab in blue with its highlighted icon and greys out the phone
			// tab, so the tabs show which panel is active.
			Resources resource = (Resources) getResources();
			ColorStateList csl = (ColorStateList) resource
					.getColorStateList(R.color.blue);
			emailRetrievePasswordText.setTextColor(csl);
			emailRetrievePasswordImage
					.setBackgroundResource(R.drawable.mail_hl);

			csl = (ColorStateList) resource.getColorStateList(R.color.gray);
			phoneRetrievePasswordText.setTextColor(csl);
			phoneRetrievePasswordImage
					.setBackgroundResource(R.drawable.phone_hl_13);

			emailCommitButton = (Button) findViewById(R.id.btn_email_resetpassword_commit);
			emailCommitButton.setOnClickListener(this);

			emailNewPassword = (EditText) findViewById(R.id.emial_resetpassword_enternew);
			emailConfirmPassword = (EditText) findViewById(R.id.email_resetpassword_confirm);
		} else if (flag == 1) {
			if (intent != null) {
				phoneNumber = intent
						.getStringExtra("phonenumber");
				authCode = intent.getStringExtra("authcode");
			}

			layoutResetPassword.setVisibility(View.VISIBLE);
			layoutEmailResetPassword.setVisibility(View.GONE);
			resetPasswordImage
					.setBackgroundResource(R.drawable.line_left);

			mode = phoneMode;

			// Mirror of the email branch: the phone tab is blue and highlighted, the email tab is
			// grey.
			Resources resource = (Resources) getResources();
			ColorStateList csl = (ColorStateList) resource
					.getColorStateList(R.color.blue);
			phoneRetrievePasswordText.setTextColor(csl);
			phoneRetrievePasswordImage
					.setBackgroundResource(R.drawable.phone_hl);

			csl = (ColorStateList) resource.getColorStateList(R.color.gray);
			emailRetrievePasswordText.setTextColor(csl);
			emailRetrievePasswordImage
					.setBackgroundResource(R.drawable.mail_nor);

			phoneNewPassword = (EditText) findViewById(R.id.resetpassword_enternew);
			phoneConfirmPassword = (EditText) findViewById(R.id.resetpassword_confirm);
		}

		// Binding happens after the views are set up. BIND_AUTO_CREATE creates the service if it
		// is not already running.
		bindService(new Intent(ResetPasswordActivity.this, CaldedorServices.class),
				serviceConnection, Service.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate with the same connection object.
		unbindService(serviceConnection);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Pairs with the stagePendingValue call in onResume, so each visible period stages and
		// then commits once.
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Stages under the "ResetPas" key each time the screen becomes visible.
		UiHelper.stagePendingValue("ResetPas");
	}
}
