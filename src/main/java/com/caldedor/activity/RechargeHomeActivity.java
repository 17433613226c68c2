/*
 * Runs the recharge screen. The user enters an amount, and the complete button opens a payment URL
 * in an external browser, built from the user id, the amount, and a random order string. A
 * completion dialog is then shown. Server replies arrive in onSuccess, where request flag 110
 * carries an optional notice for the text layout and other flags carry a recharge result. A
 * successful result opens RechargeSuccessActivity; a failed one shows a support dialog with phone
 * and QQ contacts. CaldedorServices stays bound from onCreate until onDestroy.
 */
package com.caldedor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.HttpTask;
import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeHomeActivity extends BaseActivity implements OnClickListener, ResultListener {

	private Button backButton;// 返回

	private Button completeButton;

	private Button cardRechargeButton;// 充值卡

	private Button alipayButton;//支付宝

	TextView goldText;

	EditText moneyEdit;// 充值金额

	Dialog completeDialog;
	
	private LinearLayout textLayout;
	
	private TextView titleText;
	
	private TextView contentText;
	
	/**
	 * This holds the last "isdisplay" value received with request flag 110: 0 hides the notice, 1
	 * shows it.
	 */
	private int displayFlag = 0;

	CaldedorServices caldedorServices = null;

	/** 绑定后台服务 */
	private ServiceConnection serviceConnection = new RechargeServiceConnection(this);

	/** 充值editText值改变监听 */
	private TextWatcher moneyWatcher = new RechargeAmountTextWatcher(this);

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.recharge_home);

		backButton = (Button) findViewById(R.id.recharge_home_title_back_button);
		completeButton = (Button) findViewById(R.id.recharge_home_title_complete_button);
		alipayButton = (Button)findViewById(R.id.recharge_home_table_zhifubao);
		cardRechargeButton = (Button)findViewById(R.id.recharge_home_table_chongzhika);
		goldText = (TextView) findViewById(R.id.recharge_home_gold_text);
		moneyEdit = (EditText) findViewById(R.id.recharge_home_money_edittext);

		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		cardRechargeButton.setOnClickListener(this);

		moneyEdit.addTextChangedListener(moneyWatcher);
		// The amount field starts with touch focus turned off. dispatchTouchEvent turns it off
		// again after every touch.
		moneyEdit.setFocusableInTouchMode(false);
		moneyEdit.setOnTouchListener(new RechargeTouchFocusListener(this));
		moneyEdit.setOnFocusChangeListener(new RechargeFocusChangeListener(this));
		
		titleText = (TextView)findViewById(R.id.recharge_home_text1);
		contentText = (TextView)findViewById(R.id.recharge_home_text2);
		textLayout = (LinearLayout)findViewById(R.id.recharge_home_text_layout);

		// Before any balance is known, the gold label is formatted with 0.
		goldText.setText(String.format(getString(R.string.recharge_home_money_name_text),0));
		moneyEdit.setSelection(moneyEdit.getText().length());

		// 绑定后台服务
		bindService(new Intent(this, CaldedorServices.class), serviceConnection, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	/**
	 * Builds a 12-character string. Each character is drawn uniformly by SecureRandom from the
	 * 62-character alphabet of lowercase letters, digits and uppercase letters.
	 */
	private static String randomString() {
		String str = "abcdefghijklmnopqrstu" +
						"vwxyz0123456789ABCDEFGHIJK" +
						"LMNOPQRSTUVWXYZ";
	    StringBuffer buffer =new StringBuffer();
	    SecureRandom r =new SecureRandom();
	    int range = str.length();
	    for(int i=0;i<12;i++){
	        buffer.append(str.charAt(r.nextInt(range)));
	    }
	    return buffer.toString();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_home_title_back_button:// 返回按钮
			this.finish();
			break;
		case R.id.recharge_home_title_complete_button:
			String str = moneyEdit.getText().toString();
			if(!TextUtils.isEmpty(str)){
				// This rewrites the field without leading zeros, for example "007" becomes "7".
				// The local str still holds the raw text, and the checks and URL below use it.
				moneyEdit.setText("" + Integer.valueOf(str));
			}
			// An empty amount or exactly "0" shows a toast and stops before anything is opened.
			if (str.equals("") || str.equals("0")) {
				Toast.makeText(this, getResources().getString(R.string.recharge_home_input_money_text), Toast.LENGTH_LONG).show();
				return;
			}
			 
			// The order is the 12 random characters followed by the decimal millisecond clock, for
			// example 25 characters when the clock has 13 digits.
			String order=randomString()+System.currentTimeMillis();			
			Uri uri = Uri.parse(HttpTask.baseUrl + "partner/alipay_trade.action?uid="+AppState.getUserId(this)+"&money="+str+"&order="+order);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// If no activity can view the URL, startActivity throws. The catch then shows the
			// browser toast and no dialog is shown.
			try{
				startActivity(it);
				// The completion dialog is built and wired once, then reused on later taps.
				if (completeDialog == null) {
					completeDialog = new Dialog(this, R.style.notitle_dialog);
					LayoutInflater inflater = getLayoutInflater();
					View mainView = inflater.inflate(R.layout.recharge_complete_dialog, null);
					Button submit = (Button) mainView.findViewById(R.id.recharge_complete_dialog_complete);
					Button error = (Button) mainView.findViewById(R.id.recharge_complete_dialog_error);
					Button cancel = (Button) mainView.findViewById(R.id.recharge_complete_dialog_cancel);

					submit.setOnClickListener(new RechargeSubmitClickListener(this));
					error.setOnClickListener(new RechargeDismissClickListener(this));
					cancel.setOnClickListener(new RechargeCancelClickListener(this));

					completeDialog.setContentView(mainView);
				}
				completeDialog.show();
			}catch(Exception e){
				Toast.makeText(this, getResources().getString(R.string.recharge_home_check_browser_text), Toast.LENGTH_LONG).show();
				return;
			}

			break;

		case R.id.recharge_home_table_chongzhika:
			Toast.makeText(this, getResources().getString(R.string.recharge_home_not_support_text), Toast.LENGTH_LONG).show();
			break;
		}
	}
	
	
	/**
	 * A fresh dialog is built on each call. Missing contacts arrive as "" and are formatted into
	 * the message as empty text.
	 */
	private void showServiceDialog(String telephone, String qq) {
		final Dialog dialog = new Dialog(this, R.style.notitle_dialog);
		dialog.setContentView(R.layout.dialog_two_button);
		TextView mTitleText = (TextView) dialog.findViewById(R.id.dialog_two_button_title);
		mTitleText.setVisibility(View.GONE);
		String text = String.format(getResources().getString(R.string.recharge_home_error_text), telephone, qq);
		TextView mMessageText = (TextView) dialog.findViewById(R.id.dialog_two_button_content_text);
		mMessageText.setText(text);

		Button mLeft = (Button) dialog.findViewById(R.id.dialog_two_button_left_btn);
		mLeft.setOnClickListener(new RechargeDialogDismissListener(this, dialog));
		
		Button mRight = (Button) dialog.findViewById(R.id.dialog_two_button_right_btn);
		mRight.setOnClickListener(new RechargeDialogCloseListener(this, dialog));

		dialog.show();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When any touch lifts, anywhere on the screen, the amount field loses focus and the soft
		// keyboard is hidden. The event then continues through normal dispatch.
		int actionID = ev.getAction();
		if (actionID == MotionEvent.ACTION_UP) {
			moneyEdit.setFocusableInTouchMode(false);
			moneyEdit.clearFocus();
			InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(moneyEdit.getWindowToken(), 0);
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public final void onSuccess(String content, int requestFlag) {
		AppLog.debug("RechargeHomeActivity", "HTTP Result : " + content);
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A missing or non-integer "state" throws JSONException. The catch below only prints
			// it, so nothing is shown to the user.
			int state = jsonObject.getInt("state");
			if (state == 0) {
				if (requestFlag != 110) {
					// The amount is read from the field when the reply arrives, so it reflects the
					// field's text at that moment.
					int recharge_money = Integer.valueOf(moneyEdit.getText().toString());
					long after_gold = jsonObject.isNull("gold") ? 0 : jsonObject.getLong("gold");
					// A new balance not above the session's gold counts as not credited. For
					// example, session 500 and response 500 show the service dialog, while 1500
					// opens the success screen. With no settings, the success screen is always
					// shown.
					if (AppState.settings != null && AppState.settings.goldAmount >= after_gold) {
						String description400 = jsonObject.isNull("service400") ? "" : jsonObject.getString("service400");
						String descriptionQq = jsonObject.isNull("serviceqq") ? "" : jsonObject.getString("serviceqq");
						showServiceDialog(description400, descriptionQq);
					} else {
						String nickname = jsonObject.isNull("nickname") ? "" : jsonObject.getString("nickname");
						Intent intent = new Intent(this, RechargeSuccessActivity.class);
						intent.putExtra("nickname", nickname);
						intent.putExtra("after_gold", after_gold);
						intent.putExtra("recharge_money", recharge_money);
						startActivity(intent);
					}
				}else {
					
					// Only "isdisplay" values 0 and 1 change the layout. Any other value leaves it
					// as it was, and a missing title or content keeps the current text.
					if(!jsonObject.isNull("isdisplay")){
						displayFlag = jsonObject.getInt("isdisplay");
						if(displayFlag == 0){
							textLayout.setVisibility(View.GONE);
						}else if(displayFlag == 1){
							textLayout.setVisibility(View.VISIBLE);
							if(!jsonObject.isNull("title")){
								titleText.setText(jsonObject.getString("title"));
							}
							if(!jsonObject.isNull("content")){
								contentText.setText(jsonObject.getString("content"));
							}
						}
					}
				}
			} else {
				// When state is non-zero, a recharge request shows the support dialog, while
				// request flag 110 only toasts "msg" if the reply has one.
				if(requestFlag != 110){
					String description400 = jsonObject.isNull("service400") ? "" : jsonObject.getString("service400");
					String descriptionQq = jsonObject.isNull("serviceqq") ? "" : jsonObject.getString("serviceqq");
					showServiceDialog(description400, descriptionQq);
				}else {
					if(!jsonObject.isNull("msg")){
						Toast.makeText(this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onError(int requestFlag) {
		switch (requestFlag) {
		// Request flag -99 closes the screen. All other error flags are ignored.
		case -99:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("RechargeHome");
	}

	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}

}
