/*
 * Second identity check before a withdrawal: commit checks the account and password fields locally
 * and sends them through the bound CaldedorServices. A reply with request code 82 either shows the
 * server message when state is 1 or opens WithdrawalsWriteActivity with the "money" extra this
 * screen was started with, then closes itself. Error code -99 also closes the screen.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsEntranceActivity extends BaseActivity implements ResultListener{
	private EditText accountEdit = null;
	private EditText passwordEdit = null;
	
	
	CaldedorServices services = null;
	private ServiceConnection serviceConnection = new EntranceServiceConnection(this);

	@Override
	public final void onError(int errorCode) {
		if(errorCode == -99)
			this.finish();
	}

	@Override
	public final void onSuccess(String res, int requestCode) {
		try {
			JSONObject json = new JSONObject(res);			
			// state is read before the switch, so a reply without it throws, is caught below and
			// changes nothing.
			int state = json.getInt("state");
			switch(requestCode){
			case 82:
				if(state == 1){
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}else{
					Intent intent = new Intent(this, WithdrawalsWriteActivity.class);
					// Assumes this screen was started with extras; a missing "money" key forwards
					// 0.
					intent.putExtra("money", getIntent().getExtras().getInt("money"));
					startActivity(intent);
					this.finish();
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.withdrawals_identification);		
		accountEdit = (EditText) findViewById(R.id.withdrawals_identification_name_edt);
		passwordEdit = (EditText) findViewById(R.id.withdrawals_identification_password_edt);
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both fields are cleared of the keyboard since either one may hold focus.
		imm.hideSoftInputFromWindow(accountEdit.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	public void commit(View v) {
		String name = accountEdit.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			Toast.makeText(this, "请输入账号", Toast.LENGTH_LONG).show();
		}else{
			String password = passwordEdit.getText().toString().trim();
			if(TextUtils.isEmpty(password)){
				Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			}else{
				// Only the minimum length of 6 is enforced here.
				if(password.length() < 6){
					Toast.makeText(this, "密码格式输入有误，请输入6-16位数字或字母", Toast.LENGTH_LONG).show();
				}else{
					// services must already be set by the time the user presses commit.
					services.startSecondValidating(this, this, name, password);
				}
			}
		}

	}
	public void btnBack(View v) {
		this.finish();
	}

}
