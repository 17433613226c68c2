/*
 * Drives a screen that binds an email address to the signed-in user. It reuses the shared
 * phone/email layout and relabels it in onCreate from the "flag" extra, where 1 means unbind and 2
 * means replace. A click on the code button checks the address, asks the bound CaldedorServices
 * for a check code and starts a once-a-second countdown run through handler, countdownTask and
 * refreshCountdown. The commit button sends the address, the user id and the code. Replies arrive
 * in onSuccess keyed by methodID, and a successful save hands the reply fields back with result
 * code 2. onDestroy cancels the countdown and unbinds the service that onCreate bound.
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

public class BindingEmailActivity extends BaseActivity implements OnClickListener, ResultListener{

	
	private TextView titleText ;//标题
	private Button backButton ;//返回按钮
	private Button registButton ;//注册按钮或者申请按钮
	private TextView emailLabel = null;//邮箱标签
	private EditText emailInput = null;//邮箱输入框
	private TextView codeLabel = null;//验证码标签
	private EditText codeInput = null;//验证码输入框
	Button codeButton = null;//发送验证码
	private Button commitButton = null;//提交验证码
	private TextView bottomPromptText = null;//底部提示文本框
	/**
	 * Screen mode read from the "flag" extra in onCreate: 1 and 2 change the labels and make the
	 * commit click send nothing, and any other value keeps the bind layout.
	 */
	private int bindingFlag=0;
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new BindingEmailServiceConnection(this);
	/**
	 * Seconds left on the code button; refreshCountdown decrements it per tick and puts it back to
	 * 60 when it reaches 0.
	 */
	int countdown = 60;//定义一个60秒的计数
	final Handler handler = new Handler();//用于倒计时的Handler
	/**
	 * Posted on handler; refreshCountdown removes any pending copy of this task before reposting
	 * it.
	 */
	Runnable countdownTask = new BindingEmailRunnable(this);//倒计时任务
	
	//倒计时：每秒刷新一次验证码按钮，计时结束后恢复按钮
	static void refreshCountdown(BindingEmailActivity activity) {
		// Each tick shows the current value and then decrements it, so the button reads 60 down to
		// 1 over 60 ticks; the next tick finds 0, restores the orange clickable button and resets
		// to 60.
		if (activity.countdown <= 0) {
			activity.codeButton.setClickable(true);
			activity.codeButton.setBackgroundResource(R.drawable.btn_commit_orange);
			activity.codeButton.setText("获取验证码");
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.countdown = 60;
		} else {
			activity.codeButton.setText(String.format("%1$d秒后重新获取", activity.countdown));
			activity.codeButton.setBackgroundResource(R.drawable.btn_grey);
			// Removing before posting keeps an extra or early call from queuing a second task and
			// running the countdown twice as fast.
			activity.handler.removeCallbacks(activity.countdownTask);
			activity.handler.postDelayed(activity.countdownTask, 1000);
			activity.countdown--;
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
		
		//为了统一布局，所以将邮箱和手机的绑定模块统一为同一个xml文件，通过Java代码中绑定的状态来进行控制
		emailLabel = (TextView) findViewById(R.id.txt_binding_phemail);//邮箱标签
		codeLabel = (TextView) findViewById(R.id.txt_binding_autocode);//验证码标签
		emailInput = (EditText) findViewById(R.id.edit_bindingphemail);//邮箱输入框
		codeInput = (EditText) findViewById(R.id.edit_binding_autocode);//验证码输入框
		// The check code is numeric, so the number keyboard is used.
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeButton = (Button) findViewById(R.id.btn_binding_autocode);
		codeButton.setOnClickListener(this);
		commitButton = (Button) findViewById(R.id.btn_binding_commit);
		commitButton.setOnClickListener(this);
		bottomPromptText = (TextView) findViewById(R.id.txt_binding_bottom_prompt);
		
		//1.初始化每个控件的显示情况
		registButton.setVisibility(View.GONE);//重新注册按钮
		
		//2.默认状态一开始显示的是绑定用户的邮箱界面
		titleText.setTextSize(20);
		titleText.setText("绑定邮箱");
		bottomPromptText.setText("*绑定邮箱可获赠5金币，已绑定过的邮箱将不会再次获得此奖励");
		emailLabel.setText("邮\u2000\u2000 箱:");
		emailInput.setHint("请输入邮箱地址");
		// The binding is released in onDestroy, so these two calls must stay paired.
		bindService(new Intent(BindingEmailActivity.this,CaldedorServices.class), serviceConnection, Service.BIND_AUTO_CREATE);
		//获得传过来的flag值,并根据所传过来的值设置相应状态下需要进行设置的界面
		Intent i = getIntent();
		if(i!=null){
			// A missing extra gives 0, which keeps the bind layout set just above.
			bindingFlag=i.getIntExtra("flag", 0);
		}
		if(bindingFlag==1){//解绑邮箱界面
			titleText.setTextSize(20);
			titleText.setText("解绑邮箱");
			bottomPromptText.setText("*解除绑定成功后，系统将从您的账户中扣除绑定手机时发放的5金币奖励");
			emailInput.setHint("");
			codeInput.setHint("");
			
			
		}else if(bindingFlag==2){//更换邮箱界面
			titleText.setTextSize(20);
			titleText.setText("更换邮箱");
			bottomPromptText.setText("*更换邮箱号没有金币奖励");
			emailLabel.setTextSize(18);
			emailLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			emailLabel.setText("新邮箱：");
			codeLabel.setTextSize(18);
			codeLabel.setTextColor(this.getResources().getColorStateList(R.color.regist_note_color));
			codeLabel.setText("验证码：");
			emailInput.setHint("");
			codeInput.setHint("");
		}
	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_titleleft_btn_back://点击返回按钮
			this.finish();
			break;
		
		case R.id.btn_binding_autocode://已邮箱的形式
			if(TextUtils.isEmpty(emailInput.getText())){
			Toast.makeText(BindingEmailActivity.this, "邮箱地址不能为空，请输入", Toast.LENGTH_SHORT).show();
		}else{
			boolean isOk = FormatUtils.isEmail(emailInput.getText().toString());//验证邮箱格式是否正确
			if(isOk){
				if(TextUtils.isEmpty(emailInput.getText())){
					Toast.makeText(BindingEmailActivity.this, "请输入邮箱地址", Toast.LENGTH_SHORT).show();
				}else{
					// Sent only for a non-empty, well-formed address; with this activity as
					// listener, the reply comes back by methodID.
					services.startGetCheckCode(this, this, emailInput.getText().toString(), 3, 2);//获取验证码接口
					// isClickable serves as the "countdown running" flag, so repeated taps don't
					// start a second countdown; the first tick comes 500 ms later.
					if(codeButton.isClickable()){//开始倒计时
						codeButton.setClickable(false);
						handler.postDelayed(countdownTask, 500);
					}
				}
			}else{
				Toast.makeText(BindingEmailActivity.this, "Email地址格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
			}
		}
		break;
		
		case R.id.btn_binding_commit:
			// In unbind and replace modes the commit click sends no request.
			if(bindingFlag==1 || bindingFlag==2){
				
			}else{
				if(TextUtils.isEmpty(emailInput.getText())){
					Toast.makeText(BindingEmailActivity.this, "邮箱地址不能为空，请输入", Toast.LENGTH_SHORT).show();
				}else{
					boolean isOk = FormatUtils.isEmail(emailInput.getText().toString());//验证邮箱格式是否正确
					if(isOk){
						if(TextUtils.isEmpty(codeInput.getText())){
							Toast.makeText(BindingEmailActivity.this, "验证码不能为空，请输入", Toast.LENGTH_SHORT).show();
						}else{
							// Sends the typed address, the user id from AppState as text and the
							// typed code, with this activity as listener.
							services.startSaveInfoByCheckCode(this, 
									this,
									emailInput.getText().toString(),String.valueOf(AppState.getUserId(this)), 
									codeInput.getText().toString(),
									3, 
									2, 
									0, 
									null);
						}
					}else{
						Toast.makeText(BindingEmailActivity.this, "Email地址格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
					}
				}
			}
			
		break;
		
		default:
			break;
		}
		// Runs after the first switch on every click; these ids open UnBindingEmailActivity with
		// flag 1 plus the current address, or with flag 2 alone.
		switch (v.getId()) {
		//需要跳转的界面：解绑邮箱（flag=1）、更换邮箱（flag=2）
		case R.id.btn_unbinding_phone://点击的是解绑邮箱（bindingFlag=1）
			Intent unbindIntent = new Intent(BindingEmailActivity.this, UnBindingEmailActivity.class);//跳转至解绑邮箱页面
			unbindIntent.putExtra("flag", 1);
			unbindIntent.putExtra("email", emailInput.getText().toString());
			startActivity(unbindIntent);
			break;
		case R.id.btn_replace_phnumber://点击更换邮箱
			Intent replaceIntent = new Intent(BindingEmailActivity.this, UnBindingEmailActivity.class);//必须指定是从哪个类调用到哪个界面
			replaceIntent.putExtra("flag", 2);
			startActivity(replaceIntent);
			break;
		}
	}
		
	@Override
	public void onSuccess(String content, int methodID) {
		AppLog.debug("BindingEmailActivity", "HTTP Result : methodID=" + methodID);
		try {
			// A body that is not JSON, or a missing key read with getInt or getString, throws
			// JSONException; the catch below swallows it and skips the rest of that case.
			JSONObject jsonObj = new JSONObject(content);
			switch (methodID) {
			case 18:
				if (!jsonObj.isNull("state")) {
					int state = jsonObj.getInt("state");
					if (state == 0) {
						Intent intent = new Intent(this, CaldedorWebView.class);
						String emailStr = emailInput.getText().toString();
						String STURL = "mail."+ emailStr.substring(emailStr.indexOf('@')+1);
						intent.putExtra("web_title", true);
						intent.putExtra("web_url", STURL);
						startActivity(intent);
					}
					//判断发送验证码请求的结果
					if(!jsonObj.getString("msg").equals("")){
						Toast.makeText(this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();//显示后台返回的信息
					}
				}
				break;
			case 20://绑定邮箱后返回的数据（在保存信息需要验证码）
				if (!jsonObj.isNull("state")) {
					int state = jsonObj.getInt("state");
					if (state == 0) {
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
						if(!jsonObj.isNull("email")){
							String email=jsonObj.getString("email");
							it.putExtra("email", email);
						}
						// The extras hold only the keys that were present and non-null in the
						// reply.
						setResult(2, it);
						BindingEmailActivity.this.finish();
					}
					// Reached even after finish(), so a successful save still shows the server
					// message.
					if (!jsonObj.isNull("msg")){//弹出后台返回的消息
						String msg = jsonObj.getString("msg");
						if (!msg.equals("")) {
							Toast.makeText(this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();//系统弹出提示消息
						}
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
		// Commits what onResume staged, so the two calls bracket each visible period.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Staged here and committed in onPause.
		UiHelper.stagePendingValue("BingdingEmail");
	}	
	
}
