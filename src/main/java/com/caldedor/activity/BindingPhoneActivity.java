/*
 * Drives a screen for binding a mobile number to the current user, on the same layout the email
 * screen uses. Flags 1 and 2 relabel it for unbinding and replacing, and flag 3 turns it into an
 * identity-card form without a code row. The code button checks the number, asks CaldedorServices
 * for a check code and starts a 60-second countdown via startCountdown, handler, countdownTask and
 * refreshCountdown. The commit button checks the input and calls startSaveInfoByCheckCode.
 * onSuccess shows server messages and, after a successful save, returns the reply fields with
 * result code 1 and finishes.
 */
package com.caldedor.activity;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.caldedor.util.AppLog;
import com.caldedor.util.FormatUtils;
import com.caldedor.util.UiHelper;
import com.sl.caldedor.AppState;
import com.sl.caldedor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneActivity extends BaseActivity implements OnClickListener, ResultListener{


	private TextView titleText;//标题
	private Button backButton;//返回按钮
	private Button registButton;//注册按钮或者申请按钮
	
	private TextView phoneLabel = null;//手机标签
	private TextView codeLabel = null;//验证码标签
	private EditText phoneInput = null;//手机输入框
	private EditText codeInput = null;//验证码输入框
	Button codeButton = null;//发送验证码
	private Button commitButton = null;//提交验证码
	private TextView promptText = null;//提示文本框
	private TextView bottomPromptText = null;//底部提示文本框
	private int bindingFlag=0;
	/**
	 * Holds the check-code row; flag 3 hides it.
	 */
	private LinearLayout authLayout;//这个类型是一个布局，并不是一个文本。。。
	int countdown = 60;//定义一个60秒的计数
	final Handler handler = new Handler();//用于倒计时的Handler
	Runnable countdownTask = new BindingPhoneRefresher(this);//倒计时任务
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new BindingPhoneServiceConnection(this);
	
	
	/**
	 * The first call disables the button and queues the first tick one second later; later calls
	 * do nothing while the button stays disabled, until refreshCountdown re-enables it.
	 */
	private void startCountdown() {
		if (codeButton.isClickable()) {
			codeButton.setClickable(false);
			handler.postDelayed(countdownTask, 1000);
		}
	}

	//倒计时：每秒刷新一次验证码按钮，计时结束后恢复按钮
	static void refreshCountdown(BindingPhoneActivity activity) {
		// Each tick shows the current value and then decrements it, so 60 ticks show 60 down to 1;
		// the next tick, at 0, re-enables the button and resets to 60.
		if (activity.countdown <= 0) {
			activity.codeButton.setClickable(true);
			activity.codeButton.setBackgroundResource(R.drawable.btn_commit_orange);
			activity.codeButton.setText("获取验证码");
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.countdown = 60;
		} else {
			activity.codeButton.setText(String.format("%1$d秒后重新获取", activity.countdown));
			activity.codeButton.setBackgroundResource(R.drawable.btn_grey);
			// Removing first keeps at most one tick queued, even if this runs early.
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.handler.postDelayed(activity.countdownTask, 1000);
			activity.countdown--;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.binding_phone_or_email);
		// Released in onDestroy; keep both calls in step.
		bindService(new Intent(BindingPhoneActivity.this,CaldedorServices.class), serviceConnection, Service.BIND_AUTO_CREATE);
		Intent i = getIntent();
		if(i!=null){
			bindingFlag=i.getIntExtra("flag", 0);
		}
		
		backButton = (Button) findViewById(R.id.login_titleleft_btn_back);
		backButton.setOnClickListener(this);
		
		titleText = (TextView) findViewById(R.id.login_titlecenter_text);
		
		registButton = (Button) findViewById(R.id.login_titleright_btn_regist);
		//1.初始化每个控件的显示情况
		registButton.setVisibility(View.GONE);//重新注册按钮
		titleText.setTextSize(20);
		titleText.setText("绑定手机");
		
		//为了统一布局，所以将邮箱和手机的绑定模块统一为同一个xml文件，通过Java代码中绑定的状态来进行控制
		phoneLabel = (TextView) findViewById(R.id.txt_binding_phemail);
		codeLabel = (TextView) findViewById(R.id.txt_binding_autocode);
		phoneInput = (EditText) findViewById(R.id.edit_bindingphemail);
		// Phone keyboard for the number; flag 3 later switches this field to text.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		codeInput = (EditText) findViewById(R.id.edit_binding_autocode);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeButton = (Button) findViewById(R.id.btn_binding_autocode);
		codeButton.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.btn_binding_commit);
		commitButton.setOnClickListener(this);
		promptText = (TextView) findViewById(R.id.txt_binding_prompt);
		bottomPromptText = (TextView) findViewById(R.id.txt_binding_bottom_prompt);
		authLayout = (LinearLayout) findViewById(R.id.binding_phone_auth_layout);
	
		//2.根据flag值设置相应状态下的界面
		if(bindingFlag==1){
			// Unbind mode only changes texts and hints.
			titleText.setTextSize(20);
			titleText.setText("解绑手机");
			bottomPromptText.setText("*解除绑定成功后，系统将从您的账户中扣除绑定手机时发放的10金币奖励");
			phoneInput.setHint("");
			codeInput.setHint("");
			
		}else if(bindingFlag==2){
			titleText.setTextSize(20);
			titleText.setText("更换手机");
			bottomPromptText.setText("*更换手机号没有金币奖励");
			phoneLabel.setTextSize(16);
			phoneLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			phoneLabel.setText("新手机号：");
			codeLabel.setTextSize(16);
			codeLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			codeLabel.setText("验\u2000证\u2000码：");
			phoneInput.setHint("");
			codeInput.setHint("");
		}else if(bindingFlag==3){
			titleText.setTextSize(20);
			titleText.setText("绑定身份证号");
			bottomPromptText.setText("*绑定身份证号没有金币奖励");
			phoneLabel.setTextSize(16);
			phoneLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			phoneLabel.setText("身份证号:");
			phoneInput.setHint("请输入身份证号");
			// 身份证号末位可以是X，电话键盘输不进字母
			phoneInput.setInputType(InputType.TYPE_CLASS_TEXT);
			// Hidden because this mode submits with an empty code.
			authLayout.setVisibility(View.GONE);
			promptText.setText("Acme承诺:绝对不泄露您的个人信息");
			codeLabel.setTextSize(16);
			codeLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			codeLabel.setText("验\u2000证\u2000码：");
			codeInput.setHint("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back:
			this.finish();
			break;
		
		case R.id.btn_binding_autocode:
			// In unbind and replace modes the button only starts the countdown; no input check or
			// request happens here.
			if(bindingFlag==1){//解绑手机
				startCountdown();
			}else if(bindingFlag==2){//更换手机
				startCountdown();
			}else{//绑定手机
				if(TextUtils.isEmpty(phoneInput.getText())){
					Toast.makeText(BindingPhoneActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					boolean isOk = FormatUtils.isMobileNumber(phoneInput.getText().toString());//验证手机号格式是否正确
					if(!isOk){
						Toast.makeText(BindingPhoneActivity.this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
					}else{
						// Sent only after a non-empty number passes isMobileNumber, and the
						// countdown starts right after.
						services.startGetCheckCode(this, this, phoneInput.getText().toString(), 2, 2);//获取手机验证码
						startCountdown();
					}
				}
			}
			break;
			
		case R.id.btn_binding_commit://绑定手机提交按钮
			// These modes send nothing on commit.
			if(bindingFlag==1 || bindingFlag==2){//解绑或更换手机
				
			}else if(bindingFlag==3){//绑定身份证号
				if(TextUtils.isEmpty(phoneInput.getText())){
					Toast.makeText(BindingPhoneActivity.this, "请输入身份证号", Toast.LENGTH_SHORT).show();
				}else{
					
					String str = phoneInput.getText().toString();
					// Short form, digits only: a 1-9 digit and 7 more, two month characters (00 to
					// 12), two day characters and 3 digits, 8+2+2+3 = 15 in all.
					Pattern pattern = Pattern.compile("^[1-9]\\d{7}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}$");
					// Long form: 6 digits (first 1-9), a 4-digit year starting 1-9, month, day and
					// 4 characters, 6+4+2+2+4 = 18 in all. The last character may be a digit or X.
					Pattern pattern1 = Pattern.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}[\\dXx]$");
					
					Matcher m = pattern.matcher(str);
					Matcher m1 = pattern1.matcher(str);
					
					boolean isOK = false;
					// Either form passes; matches() requires the whole string to fit the pattern.
					if(m.matches()||m1.matches()){
						isOK = true;
					}
					
					if(!isOK){
						Toast.makeText(BindingPhoneActivity.this, "身份证号格式不正确！", Toast.LENGTH_LONG).show();
					}else{
						// The ID number is the value, and the code is an empty string because this
						// mode has no code field.
						services.startSaveInfoByCheckCode(this,
								this,
								phoneInput.getText().toString(), 
								String.valueOf(AppState.getUserId(this)),
								"", 
								7, 
								2, 
								0, 
								null);
					}
				}
			}else{
				// The plain bind path checks that both fields are filled before it checks the
				// number format.
				if(TextUtils.isEmpty(phoneInput.getText())){
					Toast.makeText(BindingPhoneActivity.this, "手机号不能为空，请输入", Toast.LENGTH_SHORT).show();
				}else{
					if(TextUtils.isEmpty(codeInput.getText())){
						Toast.makeText(BindingPhoneActivity.this, "验证码不能为空，请输入", Toast.LENGTH_SHORT).show();
					}else{
						boolean isOK = FormatUtils.isMobileNumber(phoneInput.getText().toString());
						if(!isOK){
							Toast.makeText(BindingPhoneActivity.this, "手机号格式不正确！", Toast.LENGTH_LONG).show();
						}else{
							// Sends the number, the user id from AppState as text and the typed
							// code, with this activity as listener.
							services.startSaveInfoByCheckCode(this,
									this, 
									phoneInput.getText().toString(), 
									String.valueOf(AppState.getUserId(this)),
									codeInput.getText().toString(), 
									2, 
									2, 
									0, 
									null);
							}
						}
					}
				}
			break;
		}
	}
    
	@Override
	public void onSuccess(String content, int methodID) {
		AppLog.debug("BindingPhoneActivity", "HTTP Result : methodID=" + methodID);
		try {
			JSONObject jsonObj = new JSONObject(content);
			switch (methodID) {
			case 18:
				// Both branches show "msg" when it is present, so state changes nothing in this
				// case.
				if (!jsonObj.isNull("state")) {//如果不为空，可以得到相关的值
					int state = jsonObj.getInt("state");
					if (state != 0) {
						if(!jsonObj.isNull("msg")){
							Toast.makeText(BindingPhoneActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
							
						}
					}else {
						if(!jsonObj.isNull("msg")){
							Toast.makeText(BindingPhoneActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			case 20://绑定手机后返回的数据（在保存信息需要验证码）
				if (!jsonObj.isNull("state")) {
					int state = jsonObj.getInt("state");
					// On failure only the message is shown, and the screen stays open.
					if (state != 0) {
						if(!jsonObj.isNull("msg")){
							Toast.makeText(BindingPhoneActivity.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}else {
						// The toast comes before finish, and a missing "msg" simply skips it
						// instead of throwing.
						if(!jsonObj.isNull("msg")){//弹出绑定已成功
							String msg=jsonObj.getString("msg");
							Toast.makeText(BindingPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
						}
						// Only keys present and non-null in the reply are copied; unlike the email
						// screen, "email" is not among them.
						Intent it = new Intent();
						if(!jsonObj.isNull("phone")){
							String phone=jsonObj.getString("phone");
							it.putExtra("phone", phone);
						}
						if(!jsonObj.isNull("nickname")){
							String nickname=jsonObj.getString("nickname");
							it.putExtra("nickname", nickname);
						}
						if(!jsonObj.isNull("sysmsg")){
							String sysmsg=jsonObj.getString("sysmsg");
							it.putExtra("sysmsg", sysmsg);
						}
						if(!jsonObj.isNull("msg")){
							String msg=jsonObj.getString("msg");
							it.putExtra("msg", msg);
						}
						if(!jsonObj.isNull("password")){
							String password=jsonObj.getString("password");
							it.putExtra("password", password);
						}
						// Result code 1 separates this screen's result from the email screen's 2.
						setResult(1,it);
						BindingPhoneActivity.this.finish();
					}
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
					
	}

	@Override
	public void onError(int methodID) {
		
		
	} 
    
	@Override
	protected void onDestroy() {
		super.onDestroy();//释放界面控件的占有资源
		// Drops a queued countdownTask so it cannot run after the activity is gone.
		handler.removeCallbacks(countdownTask);
		unbindService(serviceConnection);//解绑服务
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Commits the value staged in onResume.
		UiHelper.commitPendingValue();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the commit in onPause.
		UiHelper.stagePendingValue("BingdingPhone");
	}		
	
}
