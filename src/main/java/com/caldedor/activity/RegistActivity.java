/*
 * Registration screen: it checks the account name and password on the device, then asks the bound
 * CaldedorServices to register. The service is bound in onCreate and unbound in onDestroy. Clicks
 * on the register button run the checks and send the request through the services field. The JSON
 * reply arrives in onSuccess, which either shows the server's message or stores the new account
 * and moves on to RegistSuccessActivity. onResume and onPause stage and commit a UiHelper page
 * value under the key "regist".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class RegistActivity extends BaseActivity implements View.OnClickListener, ResultListener {
	
	private Button returnBtn;
	private Button registBtn;
	
	private EditText usernameEdt;
	private EditText passwordEdt;
	private EditText confirmPasswordEdt;
	
	private TextView serviceTermsTxv;
	
	/**
	 * CaldedorServices connection
	 */
	private ServiceConnection serviceConnection = new RegistServiceConnection(this);
	/**
	 * Holds the service that the register click uses to send the registration request once every
	 * input check passes.
	 */
	CaldedorServices services;
	
	/**
	 * activity events
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_view);
		
		returnBtn = (Button) findViewById(R.id.regist_view_title_back_button);
		registBtn = (Button) findViewById(R.id.regist_view_regist_btn);
		
		usernameEdt = (EditText) findViewById(R.id.regist_view_username);
		passwordEdt = (EditText) findViewById(R.id.regist_view_password);
		confirmPasswordEdt = (EditText) findViewById(R.id.regist_view_confirm_password);
		
		serviceTermsTxv = (TextView) findViewById(R.id.regist_view_agreement);
		
		returnBtn.setOnClickListener(this);
		registBtn.setOnClickListener(this);
		serviceTermsTxv.setOnClickListener(this);
		
		
		// Bind CaldedorServices
		Intent serviceIntent = new Intent(this, CaldedorServices.class);
		// BIND_AUTO_CREATE creates the service if it is not running; this binding is paired with
		// the unbindService call in onDestroy.
		bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Commits the value staged in onResume, so each visible period of this screen is recorded
		// once.
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("regist");
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in onCreate; without it the connection would outlive the
		// activity.
		unbindService(serviceConnection);
	}
	
	
	/**
	 * 缓存注册
	 */
	@Override
	public final void onSuccess(final String result, final int requestType) {
		AppLog.debug("RegistActivity", "HTTP Result");
		
		try {
			// Only request type 20 is handled; replies for any other type leave the screen
			// unchanged.
			switch (requestType) {
				case 20:
					JSONObject obj = new JSONObject(result);
					
					// A reply without "state", or with state null, is ignored silently.
					if (!obj.isNull("state")) {
						int state = obj.getInt("state");
						
						// A non-zero state is a refusal; if "msg" is missing, getString throws and
						// the generic failure toast below is shown instead.
						if (state != 0) {
							Toast.makeText(RegistActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						} else {
							// Each optional field stays null when it is absent or JSON null, and
							// nulls are passed on as extras unchanged.
							String nickname = null;
							String password = null;
							String sysmsg = null;
							String msg = null;
							
							if (!obj.isNull("nickname")) {
								nickname = obj.getString("nickname");
							}
							
							if (!obj.isNull("password")) {
								password = obj.getString("password");
							}
							
							if (!obj.isNull("sysmsg")) {
								sysmsg = obj.getString("sysmsg");
							}
							
							if (!obj.isNull("msg")) {
								msg = obj.getString("msg");
							}
							
							// The user id is stored twice: through AppState and in the
							// "caldedor_cache" preferences, with the name and password that the
							// next start logs in with.
							if (!obj.isNull("userid")) {
								
								AppState.saveUserId(this, obj.getInt("userid"));
								
								SharedPreferences prefs = 
										getSharedPreferences("caldedor_cache", MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putInt("userid", obj.getInt("userid"));
								editor.putString("username", nickname);
								editor.putString("password", password);
								editor.commit();
							}
							
							Intent intent = new Intent(this, RegistSuccessActivity.class);
							intent.putExtra("nickname", nickname);
							intent.putExtra("password", password);
							intent.putExtra("sysmsg", sysmsg);
							intent.putExtra("msg", msg);
							startActivity(intent);
							
							// Finishing removes the form, so going back from the success screen
							// does not return here.
							finish();
						}
					}
					break;
			}
		} catch (JSONException e) {
			
			// Any malformed reply or missing required key ends here with a long retry toast.
			e.printStackTrace();
			Toast.makeText(RegistActivity.this, "注册失败，请稍后重试！", Toast.LENGTH_LONG).show();
			
		}
	}
	
	@Override
	public final void onError(final int errorCode) {
		// Only error code -99 closes the screen; every other code is ignored.
		if(errorCode == -99){
			
			finish();
			
		}
	}
	
	@Override
	public void onClick(final View v) {
		switch(v.getId()) {
			case R.id.regist_view_title_back_button:
				
				finish();
				break;
			case R.id.regist_view_regist_btn:
				String usernameStr = usernameEdt.getText().toString();
				
				String passwordStr = passwordEdt.getText().toString();
				String confirmPasswordStr = confirmPasswordEdt.getText().toString();
				
				// Trimming first means a name made only of spaces counts as empty.
				if (TextUtils.isEmpty(usernameStr.trim())){
					Toast.makeText(this, "请输入账号！", Toast.LENGTH_LONG).show();
				}else{
					// Splits the name into one-character strings so each can be matched against a
					// single-character pattern.
					char[] c = usernameStr.toCharArray();
					String username[] = new String[c.length];
					for (int i = 0; i < c.length; i++) {
						username[i] = String.valueOf(c[i]);
					}
					
					int chineseLength = 0;
					int strLength = 0;
					
					boolean flag = true;
					for(String strs : username){
						// A character in the CJK range counts as 2 toward the length, a \w
						// character (ASCII letter, digit or underscore) counts as 1, and anything
						// else rejects the name at once.
						if(strs.matches("[\u4e00-\u9fa5]")){
							chineseLength++;
						}else if(strs.matches("[\\w]")){
							strLength++;
						}else{
							Toast.makeText(this, "账号不正确，账号只支持中文，大小写字母，数字和下划线！", Toast.LENGTH_LONG).show();
							flag = false;
							break;
						}
					}
					
					// The weighted length must be 4 to 16. For example, "张三ab" weighs 2*2+2 = 6
					// and passes, "ab1" weighs 3 and fails, and nine CJK characters weigh 18 and
					// fail.
					if(flag && !(chineseLength*2+strLength>=4 && (chineseLength*2)+strLength<=16)){
						flag = false;
						Toast.makeText(this, "账号4-16位数字,字母或2-8个汉字，请重新输入！", Toast.LENGTH_LONG).show();
					}
					
					if(flag){
						boolean isSpecial = false;
						if (!TextUtils.isEmpty(usernameStr.trim()) && usernameStr.length()>0) {
							String first = String.valueOf(usernameStr.toCharArray()[0]);
							// A leading digit is refused; isSpecial becomes true only otherwise,
							// and it gates every password check below.
							if (first.matches("[0-9]")) {
								Toast.makeText(this, "账号第一个字符不能为数字", Toast.LENGTH_LONG).show();
							}else{
								isSpecial=true;
							}
						}
						
						
						if(isSpecial){
							// Checks run in order (password empty, password length 6 to 16,
							// confirmation empty, confirmation length, equality), and only the
							// first failure shows a toast. Length counts raw characters, including
							// spaces.
							if (TextUtils.isEmpty(passwordStr.trim())){
								Toast.makeText(this, "请输入密码！", Toast.LENGTH_LONG).show();
							}else if(passwordStr.length()<6 || passwordStr.length()>16){
								Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
							}else{
								if (TextUtils.isEmpty(confirmPasswordStr.trim())){
									Toast.makeText(this, "请输入确认密码！", Toast.LENGTH_LONG).show();
								}else if(confirmPasswordStr.length()<6 || confirmPasswordStr.length()>16){
									Toast.makeText(this, "密码6-16位数字或字母，请重新输入！", Toast.LENGTH_LONG).show();
								}else{
									// Exact, case-sensitive comparison; only a match sends the
									// request through the bound service.
									if (!passwordStr.equals(confirmPasswordStr)){
										Toast.makeText(this, "两次密码不一致，请重新输入！", Toast.LENGTH_LONG).show();
									}else{
										//调用缓存注册接口
										services.startSaveInfoByCheckCode(this, this, usernameStr, "-1", null, 1, 1, 0, passwordStr);
									}
								}
							}
						}
					}
				} 
				
				break;
			case R.id.regist_view_agreement:
				Intent intent = new Intent(this,ServiceTermsActivity.class);
				
				// The terms screen is opened with "isshow" set to false.
				intent.putExtra("isshow", false);
				startActivity(intent);
				
				
				
				break;
			default:
				break;
		}
	}

}
