/*
 * Screen that either unbinds the account's phone or binds a replacement number, chosen by the
 * integer "flag" extra: 1 unbinds, with the current number prefilled from the "phone" extra, and 2
 * changes the number. The user first asks for a verification code, which starts a one-second
 * countdown on the code button driven by the shared handler, then submits phone and code through
 * the bound CaldedorServices. Replies come back through onSuccess keyed by request code: 18 only
 * shows the server message, and 20 closes the screen with result 100 when its state is 0. The
 * service is bound in onCreate and unbound in onDestroy, which also drops any pending countdown
 * tick.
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

/**解绑或更换手机**/
public class UnBindingPhoneActivity extends BaseActivity implements View.OnClickListener,ResultListener{
	private Button commitButton = null;
	private Button backButton;
	private Button registButton;
	private TextView titleText;
	Button autoCodeButton = null;
	/**
	 * Mode read from the intent: 1 unbinds, 2 changes the number, and 0 (extra missing) makes both
	 * action buttons do nothing.
	 */
	private int flag = 0;
	private EditText phoneEdit = null;
	private EditText codeEdit = null;
	TextView hintText = null;
	TextView bottomPromptText = null;
	/**
	 * Seconds shown on the code button; lowered once per tick and put back to 60 when the
	 * countdown ends.
	 */
	int countdown = 60;
	/**
	 * Runs countdownTask on the main thread; refreshCountdown and onDestroy remove its pending
	 * posts.
	 */
	final Handler handler = new Handler();				
	Runnable countdownTask = new PhoneUnbindTask(this);

	/**
	 * Starts null; the click handlers call it without a check, so it must be assigned before a
	 * button press reaches them.
	 */
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new PhoneServiceConnection(this);

	private void startCountdown() {
		// The button's clickable state doubles as the "countdown running" flag, so a second press
		// during the countdown schedules nothing more.
		if (autoCodeButton.isClickable()) {			
			autoCodeButton.setClickable(false);
			// The first tick comes half a second after the code request, later ticks every second.
			handler.postDelayed(countdownTask, 500);
		}
	}

	//每秒刷新一次获取验证码按钮，倒计时结束后恢复可点击
	static void refreshCountdown(UnBindingPhoneActivity activity) {
		// Starting from 60, ticks show 60 down to 1 because the text is set before the decrement;
		// the tick after the one showing 1 finds 0 and restores the button, so it stays locked for
		// 60 one-second steps after the first half-second delay.
		if (activity.countdown <= 0) {
			activity.autoCodeButton.setClickable(true);
			activity.autoCodeButton.setBackgroundResource(R.drawable.btn_commit_orange);
			activity.autoCodeButton.setText("获取验证码");
			// Removing before reposting keeps at most one tick pending even if this runs from more
			// than one post.
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.countdown = 60;
		} else {
			activity.autoCodeButton.setText(String.format("%1$d秒后重新获取", Integer.valueOf(activity.countdown)));
			activity.autoCodeButton.setBackgroundResource(R.drawable.btn_grey);
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.handler.postDelayed(activity.countdownTask, 1000);
			activity.countdown--;
		}
	}

	@Override
	public final void onError(int errorCode) {		
	}

	@Override
	public final void onSuccess(String res, int requestCode) {
		AppLog.debug("UnBindingPhoneActivity", "HTTP Result : " + res);
		// 18 only shows the server message; the countdown keeps running whatever that message
		// says.
		if(requestCode == 18){
			try {
				JSONObject json = new JSONObject(res);
				if(!json.isNull("msg")){
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(requestCode == 20){
			try {
				JSONObject json = new JSONObject(res);
				// A missing or null "state" shows nothing; a nonzero state only shows the message
				// and keeps the screen open.
				if(!json.isNull("state")){
					int statecode = json.getInt("state");
					if(statecode == 0 && flag == 1){
						// Only unbinding sends these broadcasts to the other screens; changing the
						// number skips them.
						UiHelper.broadcastLeftIndexUpdate(this);
						UiHelper.broadcastMyCenterUpdate(this);
						setResult(100);
						finish();
					}else if(statecode == 0 && flag == 2){
						setResult(100);
						finish();
					}
					// Also reached after finish(), which only schedules closing, so the toast
					// still appears; a missing "msg" throws and is caught below.
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_titleleft_btn_back:
			this.finish();
			break;
		case R.id.btn_binding_autocode:
			// Both modes validate the number the same way and differ only in the last argument, 3
			// for unbinding and 5 for changing.
			if(flag == 1){//解绑手机
				if(TextUtils.isEmpty(phoneEdit.getText().toString())){
					Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!FormatUtils.isMobileNumber(phoneEdit.getText().toString())){
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
					break;
				}
				services.startGetCheckCode(this, this, phoneEdit.getText().toString(), 2, 3);
				// The countdown starts as soon as the request is sent, before any reply arrives.
				startCountdown();
			}else if(flag == 2){//更换手机号
				if(TextUtils.isEmpty(phoneEdit.getText().toString())){
					Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!FormatUtils.isMobileNumber(phoneEdit.getText().toString())){
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
					break;
				}
				services.startGetCheckCode(this, this, phoneEdit.getText().toString(), 2, 5);
				startCountdown();
			}
			break;
		case R.id.btn_binding_commit:
			if(flag == 1){//解绑手机
				if(TextUtils.isEmpty(phoneEdit.getText())){
					Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!FormatUtils.isMobileNumber(phoneEdit.getText().toString())){
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
					break;
				}
				// The code only has to be non-empty; its format is not checked here.
				if(TextUtils.isEmpty(codeEdit.getText())){
					Toast.makeText(this, "请输人验证码！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Sends number, user id (as a string) and code; as with the code request, only the
				// 3 versus 5 argument differs between the modes.
				services.startSaveInfoByCheckCode(this, this, phoneEdit.getText().toString(), String.valueOf(AppState.getUserId(this)), 
						codeEdit.getText().toString(), 2, 3, 0, null);
			}else if(flag == 2){//更换手机
				if(TextUtils.isEmpty(phoneEdit.getText())){
					Toast.makeText(this, "请输入手机号！", Toast.LENGTH_SHORT).show();
					break;
				}
				if(!FormatUtils.isMobileNumber(phoneEdit.getText().toString())){
					Toast.makeText(this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
					break;
				}
				if(TextUtils.isEmpty(codeEdit.getText())){
					Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
					break;
				}
				services.startSaveInfoByCheckCode(this, this, phoneEdit.getText().toString(), String.valueOf(AppState.getUserId(this)), 
						codeEdit.getText().toString(), 2, 5, 0, null);
			}
			break;
		default:
			break;
		}	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.binding_phone_or_email);
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		registButton.setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.edit_bindingphemail);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		codeEdit = (EditText) findViewById(R.id.edit_binding_autocode);
		codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		autoCodeButton = (Button) findViewById(R.id.btn_binding_autocode);
		autoCodeButton.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.btn_binding_commit);
		commitButton.setOnClickListener(this);
		bottomPromptText = (TextView) findViewById(R.id.txt_binding_bottom_prompt);
		
		Intent prt = getIntent();
		if(prt != null){
			// Defaults to 0 when the extra is absent, which selects neither mode below.
			this.flag = prt.getIntExtra("flag", 0);
			if(flag == 1){//解绑手机
				// A missing "phone" extra gives null, and setText(null) leaves the field empty.
				String phone = prt.getStringExtra("phone");//取得已绑定的手机号
				titleText.setTextSize(20);
				titleText.setText("解绑手机");
				bottomPromptText.setText("*解除绑定成功后，系统将从您的账户中扣除绑定手机时发放的10金币奖励");
				phoneEdit.setText(phone);
			}else if(flag == 2){//更换手机
				titleText.setTextSize(20);
				titleText.setText("更换手机");
				bottomPromptText.setText("*更换手机号没有金币奖励");
			}
		}
		
		Intent intent = new Intent(this, CaldedorServices.class);
		// BIND_AUTO_CREATE starts the service if needed; the matching unbind is in onDestroy.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending tick so refreshCountdown does not touch the views of a destroyed
		// activity.
		handler.removeCallbacks(countdownTask);
		unbindService(serviceConnection);
	}	

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the stagePendingValue call in onResume.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // Staged with this screen's tag each time it comes to the front and committed again in
	    // onPause.
	    UiHelper.stagePendingValue("UnbindPhone");
	}
}
