/*
 * Sends a share message either as SMS to comma-separated numbers or through the service's
 * save-recommend call, chosen by the flag extra. The content field starts from the info extra, and
 * the contact picker (request 888) can fill the receiver field. A send locks the button, shows a
 * loading dialog and dispatches. The service answer arrives in onSuccess or onError, which dismiss
 * the dialog; onDestroy unbinds the service and unregisters every SmsSender that was created.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.interflow.SmsSender;
import com.caldedor.interflow.SmsStatusCallback;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EmaiMegShareActivity extends BaseActivity implements
		OnClickListener, ResultListener {
	private String logTag = EmaiMegShareActivity.class.getSimpleName();
	private EditText receiverInput;
	private EditText contentInput;
	private String shareFlag, shareId;
	String shareContent;
	CaldedorServices services;
	Button shareButton;
	/**
	 * Used with the button's clickable state to block a second send while one is in flight;
	 * validation failures, onError and a non-zero response state set both back.
	 */
	boolean canSend = true;
	int shareState = 0;
	private Button moreContactButton;
	private TextView contactsText;
	private Dialog loadingDialog;

	private SmsSender smsSender;
	/**
	 * Keeps each SmsSender created so onDestroy can unregister it; entries are added on every SMS
	 * send and never removed.
	 */
	private List<SmsSender> smsSenders = new ArrayList<SmsSender>();
	private SmsStatusCallback smsListener = new ShareResultListener(this);

	private ServiceConnection serviceConnection = new EmailShareServiceConnection(
			this);

	final void dismissLoading() {
		try {
			if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
				this.loadingDialog.dismiss();
				// Clearing the field makes the next send build a fresh dialog; a dialog that is
				// not showing is left in place.
				this.loadingDialog = null;
				System.gc();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onError(int arg0) {
		canSend = true;
		shareButton.setClickable(true);
		dismissLoading();
	}

	@Override
	public final void onSuccess(String arg0, int arg1) {
		AppLog.debug(this.logTag, "HTTP Result : " + arg0);
		try {
			JSONObject response = new JSONObject(arg0);
			// State 0 just closes the screen; any other state first re-enables sending and then
			// also closes it.
			if (response.getInt("state") == 0) {
				dismissLoading();
				finish();
			} else {
				canSend = true;
				shareButton.setClickable(true);
				dismissLoading();
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the contact picker's result is handled. Every extra value is joined with commas,
		// the last comma is dropped and spaces are removed, e.g. values "12 3" and "45" give
		// "123,45", in whatever order keySet returns.
		if (resultCode == RESULT_OK && requestCode == 888) {
			Bundle bundle = data.getExtras();
			StringBuilder string = new StringBuilder();
			for (String key : bundle.keySet()) {
				string.append(bundle.getString(key) + ",");
				AppLog.debug("-----------s", bundle.getString(key));
			}
			string.delete(string.length() - 1, string.length());
			this.receiverInput.setText(string.toString().replace(" ", ""));
			return;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			finish();
			break;
		case R.id.btn_share:
			// Sending is locked before validation and unlocked again on each validation failure,
			// so an empty field never leaves the button disabled.
			if (this.canSend) {
				canSend = false;
				this.shareButton.setClickable(false);
				String receivers = this.receiverInput.getText().toString();
				this.shareContent = this.contentInput.getText().toString();
				if (TextUtils.isEmpty(receivers)) {
					Toast.makeText(this, "请输入电话号码", Toast.LENGTH_LONG).show();
					canSend = true;
					this.shareButton.setClickable(true);
					return;
				}
				if (TextUtils.isEmpty(this.shareContent)) {
					Toast.makeText(this, "请输入分享内容", Toast.LENGTH_LONG).show();
					canSend = true;
					this.shareButton.setClickable(true);
					return;
				}
				// If showing the loading dialog throws, dismissLoading runs and the send still
				// goes ahead.
				try {
					this.loadingDialog = new Dialog(this,
							R.style.notitle_dialog);
					this.loadingDialog.setContentView(R.layout.net_loading);
					this.loadingDialog.setCanceledOnTouchOutside(false);
					this.loadingDialog.show();
				} catch (Exception e) {
					dismissLoading();
					e.printStackTrace();
				}
				// For sms the receiver text is split on commas and each number gets its own
				// SmsSender, so "a,b" makes two senders. Any other flag saves the share through
				// startSaveRecommend, which answers in onSuccess or onError.
				if (this.shareFlag.equals("sms")) {
					String[] phoneNumbers = receivers.split(",");
					int i = 0;
					for (;;) {
						if (i >= phoneNumbers.length) {
							break;
						}
						this.smsSender = new SmsSender(this, this.smsListener,
								phoneNumbers[i]);
						this.smsSenders.add(this.smsSender);
						this.smsSender
								.sendSms(phoneNumbers[i], this.shareContent);
						i++;
					}
				} else {
					this.services.startSaveRecommend(this, this, this.shareId,
							this.shareContent, 1);
				}
			}
			break;
		// The picker is offered only for sms; with any other flag this button does nothing.
		case R.id.btn_more_contact:
			if (this.shareFlag.equals("sms")) {
				startActivityForResult(new Intent(this,
						PhoneContactActivity.class), 888);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_sms);

		// flag must be present, because onClick calls equals on it.
		this.shareFlag = getIntent().getStringExtra("flag");
		this.receiverInput = ((EditText) findViewById(R.id.et_receiver));
		this.contentInput = ((EditText) findViewById(R.id.et_content));
		this.contactsText = ((TextView) findViewById(R.id.tv_Contacts));
		this.shareButton = ((Button) findViewById(R.id.btn_share));
		this.moreContactButton = ((Button) findViewById(R.id.btn_more_contact));
		((Button) findViewById(R.id.login_titleleft_btn_back))
				.setOnClickListener(this);
		this.contactsText.setOnClickListener(this);
		this.shareButton.setOnClickListener(this);
		this.moreContactButton.setOnClickListener(this);

		String sharemsg = getIntent().getExtras().getString("info");
		this.contentInput.setText(sharemsg);
		// A state extra switches the title and is kept in shareState.
		if (getIntent().getExtras().containsKey("state")) {
			this.shareState = getIntent().getExtras().getInt("state");
			((TextView) findViewById(R.id.login_titlecenter_text)).setText("招募");
		}
		bindService(new Intent(this, CaldedorServices.class),
				this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
		// Every SmsSender created for a send is unregistered here.
		for (SmsSender sender : this.smsSenders)
			sender.unregisterReceivers();
	};

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("msgShare");
	};
}
