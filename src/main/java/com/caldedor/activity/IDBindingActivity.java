/*
 * Shows whether the current account has a phone, an email and a Sina Weibo account bound, and lets
 * the user bind, unbind or replace each one. A tap on a row checks that row's checkbox: unchecked
 * starts a binding flow, and checked opens a dialog whose buttons start an unbind or replace
 * activity, passing a "flag" extra of 1 or 2. Results come back by two paths. onActivityResult
 * updates a row directly or asks the bound CaldedorServices to reload the bind list. onSuccess,
 * called with a method code, redraws rows from a JSON reply. The service is bound in onCreate and
 * unbound in onDestroy.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.interflow.SinaWeiboLogin;
import com.caldedor.json.ResponseParser;
import com.caldedor.model.DownloadTask;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the title bar, the three rows and the phone and email
 * dialog buttons, and its own ResultListener for service replies.
 */
public class IDBindingActivity extends BaseActivity implements
		View.OnClickListener, ResultListener {
	private Button backButton;
	private TextView titleText;
	private Button registerButton;
	private SinaWeiboLogin sinaAuth;
	/**
	 * Its taskUrl is the text shown as the Sina account name when a case 90 reply reports success
	 * while sinaBindState is 1.
	 */
	DownloadTask userInfo;
	/**
	 * Starts null and is used when an unbind or replace result arrives, so it must be assigned
	 * before then or that call throws.
	 */
	CaldedorServices services = null;
	/** 新浪微博绑定弹出dialog */
	Dialog sinaUnbindDialog;
	private final int BIND_PHONE_REQUEST = 1;
	private final int BIND_EMAIL_REQUEST = 2;
	/**
	 * Phone and email unbind and replace all share this request code, so one resultCode of 100
	 * reloads every row whichever flow finished.
	 */
	private final int UNBIND_REQUEST = 3;
	private RelativeLayout phoneLayout = null;
	private TextView phoneText = null;
	private CheckBox phoneCheck = null;
	private RelativeLayout emailLayout = null;
	private TextView emailText = null;
	private CheckBox emailCheck = null;
	private RelativeLayout sinaLayout = null;
	private TextView sinaText = null;
	private CheckBox sinaCheck = null;
	private Dialog phoneDialog = null;
	private Dialog emailDialog = null;
	/**
	 * These mirror the phone and email checkboxes and are set wherever those checkboxes are set.
	 * The click handlers decide from the checkboxes, not from these flags.
	 */
	private Boolean phoneBound = false;
	private Boolean emailBound = false;;
	/**
	 * Read only in case 90 of onSuccess: 1 makes a success reply mark Sina as bound, and any other
	 * value clears the Sina row.
	 */
	int sinaBindState = 1;
	/**
	 * Built with this activity; the same instance is passed to bindService in onCreate and to
	 * unbindService in onDestroy.
	 */
	private ServiceConnection serviceConnection = new CaldedorServiceConnection(
			this);
	Handler handler = new BindingHandler(this);

	@Override
	public void onClick(View v) {
		// Dispatch covers layout ids plus the negative ids -1, -2 and -3, which the email dialog
		// assigns to its buttons at runtime.
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.personal_center_id_binding_bindphone:
			// 如果绑定手机，进行手机绑定的Activity
			if (!phoneCheck.isChecked()) {
				startActivityForResult(new Intent(IDBindingActivity.this,
						BindingPhoneActivity.class), BIND_PHONE_REQUEST);
			} else {
				// 如果已经绑定，弹框给出选项
				if (phoneCheck.isChecked()) {
					// The dialog is made 40 px narrower than the display; a 720 px wide screen
					// gives a 680 px dialog.
					int dialogWidth =((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();

					View view = LayoutInflater.from(IDBindingActivity.this)
							.inflate(R.layout.binding_phone, null);
					// The content text is looked up but left unchanged, so the phone dialog keeps
					// the layout's own text.
					view.findViewById(R.id.txt_binding_dialog_content);
					Button unBindingPhone = (Button) view
							.findViewById(R.id.btn_unbinding_phone);
					// Unbind, replace and cancel keep their layout ids, so their clicks come back
					// to the btn_unbinding_phone, btn_replace_phnumber and btn_cancle cases below.
					unBindingPhone.setOnClickListener(this);
					Button replaceBinding = (Button) view
							.findViewById(R.id.btn_replace_phnumber);
					replaceBinding.setOnClickListener(this);
					Button cancel = (Button) view.findViewById(R.id.btn_cancle);
					cancel.setOnClickListener(this);
					phoneDialog = new Dialog(this, R.style.notitle_dialog);
					phoneDialog.setContentView(view, new ViewGroup.LayoutParams(dialogWidth - 40,ViewGroup.LayoutParams.WRAP_CONTENT));
					phoneDialog.show();
				}
			}
			break;
		case R.id.btn_unbinding_phone:
			// Flag 1 with the shown phone number starts unbinding; the dialog is dismissed after
			// the activity is launched.
			Intent intent = new Intent(IDBindingActivity.this,
					UnBindingPhoneActivity.class);
			intent.putExtra("flag", 1);
			intent.putExtra("phone", phoneText.getText());
			startActivityForResult(intent, UNBIND_REQUEST);
			if (phoneDialog != null) {
				phoneDialog.dismiss();
			}
			break;
		case R.id.btn_replace_phnumber:
			// Flag 2 starts replacement and passes no phone number.
			Intent replaceIntent = new Intent(IDBindingActivity.this,
					UnBindingPhoneActivity.class);
			replaceIntent.putExtra("flag", 2);
			startActivityForResult(replaceIntent, UNBIND_REQUEST);
			if (phoneDialog != null) {
				phoneDialog.dismiss();
			}
			break;
		case R.id.btn_cancle:
			if (phoneDialog != null) {
				phoneDialog.dismiss();
			}
			break;
		case R.id.personal_center_id_binding_email:
			// 如果绑定邮箱，进行邮箱绑定的Activity
			if (!emailCheck.isChecked()) {
				startActivityForResult(new Intent(IDBindingActivity.this,
						BindingEmailActivity.class), BIND_EMAIL_REQUEST);
			} else {
				// 如果已经绑定，弹框给出选项
				if (emailCheck.isChecked()) {
					int dialogWidth =((WindowManager)this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
					// The email dialog reuses the phone dialog layout, so its buttons start with
					// the phone ids.
					View view = LayoutInflater.from(IDBindingActivity.this)
							.inflate(R.layout.binding_phone, null);
					TextView textView = (TextView) view
							.findViewById(R.id.txt_binding_dialog_content);
					Button unBindingEmail = (Button) view
							.findViewById(R.id.btn_unbinding_phone);
					// Giving the buttons the ids -1, -2 and -3 routes their clicks to the email
					// cases. Without this, the email dialog's unbind button would open
					// UnBindingPhoneActivity.
					unBindingEmail.setId(-1);
					unBindingEmail.setOnClickListener(this);
					
					Button replaceBinding = (Button) view.findViewById(R.id.btn_replace_phnumber);
					replaceBinding.setId(-2);
					replaceBinding.setOnClickListener(this);
					Button cancel = (Button) view.findViewById(R.id.btn_cancle);
					cancel.setId(-3);
					cancel.setOnClickListener(this);
					
					// The layout's default prompt and button labels are replaced with email
					// wording.
					String prompt = "请注意，选择“解绑邮箱”，系统将从您的账号中扣除绑定邮箱时发放的5金币奖励，“更换邮箱”则不会扣除金币";
					textView.setText(prompt);
					unBindingEmail.setText("解绑邮箱");
					replaceBinding.setText("更换邮箱");
					
					
					emailDialog = new Dialog(this, R.style.notitle_dialog);
					emailDialog.setContentView(view, new ViewGroup.LayoutParams(dialogWidth - 40,ViewGroup.LayoutParams.WRAP_CONTENT));
					emailDialog.show();
				}
			}
			break;
			
		// Email unbind: flag 1 plus the shown address, handled like the phone unbind but with
		// UnBindingEmailActivity.
		case -1:
			Intent emailIntent = new Intent(IDBindingActivity.this,
					UnBindingEmailActivity.class);
			emailIntent.putExtra("flag", 1);
			emailIntent.putExtra("email", emailText.getText());
			startActivityForResult(emailIntent, UNBIND_REQUEST);
			if (emailDialog != null) {
				emailDialog.dismiss();
			}
			break;
		// Email replace: flag 2, no address passed.
		case -2:
			Intent replaceIntent2= new Intent(IDBindingActivity.this,
					UnBindingEmailActivity.class);
			replaceIntent2.putExtra("flag", 2);
			startActivityForResult(replaceIntent2, UNBIND_REQUEST);
			if (emailDialog != null) {
				emailDialog.dismiss();
			}
			break;
		case -3:
			if (emailDialog != null) {
				emailDialog.dismiss();
			}
			break;
		case R.id.personal_center_id_binding_sina:
			// 之前没有绑定，进行绑定流程
			if (!sinaCheck.isChecked()) {
				// The login helper is created on the first bind attempt and reused afterwards; its
				// BindingCallback receives the login outcome.
				if (sinaAuth == null)
					sinaAuth = new SinaWeiboLogin(this, new BindingCallback(
							this));
				sinaAuth.login();
			} else {
				// 之前绑定新浪微博，提示是否取消绑定
				sinaUnbindDialog = new Dialog(this, R.style.notitle_dialog);
				sinaUnbindDialog.setContentView(R.layout.dialog_two_button);
				TextView message = (TextView) sinaUnbindDialog
						.findViewById(R.id.dialog_two_button_content_text);
				Button confirmButton = (Button) sinaUnbindDialog
						.findViewById(R.id.dialog_two_button_right_btn);
				confirmButton
						.setOnClickListener(new ConfirmBindClickListener(this));
				Button cancelButton = (Button) sinaUnbindDialog
						.findViewById(R.id.dialog_two_button_left_btn);
				cancelButton
						.setOnClickListener(new CancelClickListener(this));
				message.setText("您是否解除与新浪账号的绑定？");
				sinaUnbindDialog.show();
			}
			break;
		default:
			break;
		}
	}

    @Override
    public void onError(int what) {
        // Only -99 closes the screen; every other error code is ignored.
        if (what == -99) {
            this.finish();
        }
    }


    @Override
	public void onSuccess(final String result, final int method) {
        AppLog.debug("IDBindingAcitivity", "HTTP Result : " + result);
		// Each reply is routed by the method code the service passes; unknown codes are ignored.
		switch (method) {
        // A reply with bindsina 0 clears the Sina row, while any other value or a missing key
        // leaves it unchanged. A "msg" is shown as a toast in every case.
        case 20:
            try {
                JSONObject object = new JSONObject(result);
                if (!object.isNull("bindsina")) {
                    int bindsina = object.getInt("bindsina");
                    if (bindsina == 0) {
                        sinaText.setText("");
                        sinaCheck.setChecked(false);
                    }
                }

                if (!object.isNull("msg")) {
                    String msg = object.getString("msg");
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

			break;
            // 绑定状态
            case 39:
            try {

                // A null map skips all updates without a message.
                Map<String, Object> data = ResponseParser.parseBindStatus(result);

                if (data != null) {
                    int state;
                    String msg;
                    // A missing state becomes -1, which takes the failure branch. A value that is
                    // not an Integer throws ClassCastException, caught below so nothing further is
                    // updated.
                    state = data.get("state") == null ? -1 : (Integer)data.get("state");
                    if (state == 0) {
                        // Each bind flag defaults to -1 when missing, so only an explicit 1 shows
                        // a row as bound; otherwise its text is cleared and the box is unchecked.
                        int bindEmail = data.get("bindemail") == null ? -1 : (Integer) data.get("bindemail");
                        if (bindEmail == 1) {
                            String email = data.get("email") == null ? "" : (String) data.get("email");
                            emailText.setText(email);
                            emailCheck.setChecked(true);
                            emailBound = true;
                        } else {
                            emailText.setText("");
                            emailCheck.setChecked(false);
                            emailBound = false;
                        }

                        int bindPhone = data.get("bindphone") == null ? -1 : (Integer) data.get("bindphone");
                        if (bindPhone == 1) {
                            String phone = data.get("phone") == null ? "" : (String) data.get("phone");
                            phoneText.setText(phone);
                            phoneCheck.setChecked(true);
                            phoneBound = true;

                        } else {
                            phoneText.setText("");
                            phoneCheck.setChecked(false);
                            phoneBound = false;
                        }

                        int bindSina = data.get("bindsina") == null ? -1 : (Integer)data.get("bindsina");
                        // A missing name shows as empty text even when bindsina is 1.
                        String sinaName = data.get("sinaname") == null ? "" : (String)data.get("sinaname");
                        if (bindSina == 1) {
                        	sinaText.setText(sinaName);
                            sinaCheck.setChecked(true);
                        } else {
                        	sinaText.setText("");
                            sinaCheck.setChecked(false);
                        }

                    } else {
                        // When the server sends no msg, a fixed fallback message is shown instead.
                        msg = (String) data.get("msg");
                        if (msg == null) {
                            msg = "绑定页面获取信息失败";
                        }
                        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

			// The Sina row changes only when state is 0. Its direction comes from sinaBindState,
			// not from the reply.
			case 90:
				try {
					JSONObject object = new JSONObject(result);
					// getInt throws JSONException if state is missing, which also skips the msg
					// toast below.
					int state = object.getInt("state");
					if (state == 0) {
						if (sinaBindState == 1) {
							sinaCheck.setChecked(true);
							sinaText.setText(userInfo.taskUrl);
						}else {
							sinaCheck.setChecked(false);
							sinaText.setText("");
						}
					}
					if (!object.isNull("msg")) {
						String msg = object.getString("msg");
						Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The phone binding screen signals success with resultCode 1. Only the phone number extra
		// changes the UI; a null intent leaves the row unchanged.
		if (requestCode == BIND_PHONE_REQUEST && resultCode == 1) {
			if (data != null) {
				String phone_no = data.getStringExtra("phone");
				phoneText.setText(phone_no);
				phoneCheck.setChecked(true);
				phoneBound = true;
				String nickname = data.getStringExtra("nickname");
				String sysmsg = data.getStringExtra("sysmsg");
				String msg = data.getStringExtra("msg");
				String password = data.getStringExtra("password");
			}
		}else if (requestCode == BIND_EMAIL_REQUEST && resultCode == 2) {
			if (data != null) {
				String email = data.getStringExtra("email");
				emailText.setText(email);
				emailCheck.setChecked(true);
				emailBound = true;
				
				String phone = data.getStringExtra("phone");
				String nickname = data.getStringExtra("nickname");
				String sysmsg = data.getStringExtra("sysmsg");
				String msg = data.getStringExtra("msg");
				String password = data.getStringExtra("password");
			}
		}else if (requestCode == UNBIND_REQUEST && resultCode == 100) {
			// Instead of guessing the new state, the whole bind list is requested again. This
			// activity is passed as the listener, so the reply comes back through onSuccess.
			services.startBindList(this, this, AppState.getUserId(this));
		}else if (resultCode == RESULT_OK && requestCode == 32973) {
			// Forwarded only with RESULT_OK. sinaAuth is created only by the Sina row click, so it
			// must exist by then.
			sinaAuth.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The register button gets a listener but is then hidden; its id has no case in onClick,
		// so it would do nothing anyway.
		setContentView(R.layout.personal_center_id_binding);
		backButton = (Button) this.findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) this.findViewById(R.id.login_titlecenter_text);
		registerButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registerButton.setOnClickListener(this);
		titleText.setTextSize(20);
		titleText.setText("账号绑定");
		registerButton.setVisibility(View.GONE);
		// 获取控件
		phoneLayout = (RelativeLayout) this
				.findViewById(R.id.personal_center_id_binding_bindphone);
		phoneLayout.setOnClickListener(this);
		phoneText = (TextView) this
				.findViewById(R.id.txt_id_binding_bindphone_thirdcontent);
		phoneCheck = (CheckBox) this
				.findViewById(R.id.chec_id_binding_bindphone_checbox);
		emailLayout = (RelativeLayout) this
				.findViewById(R.id.personal_center_id_binding_email);
		emailLayout.setOnClickListener(this);
		emailText = (TextView) this
				.findViewById(R.id.txt_id_binding_email_thirdcontent);
		emailCheck = (CheckBox) this
				.findViewById(R.id.chec_id_binding_email_checkbox);
		sinaLayout = (RelativeLayout) this
				.findViewById(R.id.personal_center_id_binding_sina);
		sinaLayout.setOnClickListener(this);
		sinaText = (TextView) this
				.findViewById(R.id.txt_id_binding_sina_thirdcontent);
		sinaCheck = (CheckBox) this
				.findViewById(R.id.chec_id_binding_sina_checkbox);

		// BIND_AUTO_CREATE creates the service if it is not running; the connection object
		// receives it asynchronously.
		this.bindService(new Intent(this, CaldedorServices.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate; the same connection instance must be
        // passed.
        this.unbindService(serviceConnection);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits the value staged in onResume, so each visible period is bracketed by one stage
        // and commit pair.
        UiHelper.commitPendingValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The key "bind" is staged every time the screen returns to the foreground.
        UiHelper.stagePendingValue("bind");
    }

	/**
	 * 取消绑定按钮
	 */
	public class CancelClickListener implements View.OnClickListener {
		Context context;

		public CancelClickListener(Context context2) {
			context = context2;
		}

		@Override
		public void onClick(View view) {
			// Checks null and isShowing so a tap is harmless if the dialog was never created or is
			// already gone.
			if (IDBindingActivity.this.sinaUnbindDialog != null
					&& IDBindingActivity.this.sinaUnbindDialog.isShowing()) {
				IDBindingActivity.this.sinaUnbindDialog.dismiss();
				// 取消解除绑定
			}
		}
	}

}
