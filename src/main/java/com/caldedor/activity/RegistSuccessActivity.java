/*
 * Confirmation screen shown after registration: it displays the "sysmsg", "password" and
 * "nickname" extras that RegistActivity passes in. Both of its buttons run the same sequence: they
 * broadcast a UiHelper left-index update, open HomeMainActivity and finish. onResume and onPause
 * stage and commit a UiHelper page value under the key "registSuc".
 */
package com.caldedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldedor.util.UiHelper;
import com.sl.caldedor.R;

public class RegistSuccessActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView usernameTxv = null;
	private TextView passwordTxv = null;
	private TextView sysmsgTxv = null;
	
	
	private Button submitBtn = null;
	private Button backBtn = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_secuess);
		
		sysmsgTxv = (TextView) findViewById(R.id.txt_success_regist_msg);
		passwordTxv =(TextView) findViewById(R.id.regist_sucess_password);
		usernameTxv = (TextView) findViewById(R.id.regist_scuess_username);
		
		submitBtn = (Button) findViewById(R.id.btn_success_regist_commit);
		submitBtn.setOnClickListener(this);
		
		backBtn = (Button) findViewById(R.id.regist_sucess_btn_back);
		backBtn.setOnClickListener(this);
		
		Intent intent = getIntent();
		// getStringExtra returns null for any extra that RegistActivity left out because its reply
		// field was missing.
		if (intent != null) {
			
			sysmsgTxv.setText(intent.getStringExtra("sysmsg"));
			passwordTxv.setText(intent.getStringExtra("password"));;
			usernameTxv.setText(intent.getStringExtra("nickname"));
				
		}
	}
	
	@Override
	public void onClick(final View v) {
		
		switch (v.getId()) {
			case R.id.btn_success_regist_commit:
				
				// The update is broadcast before the home screen starts, and the back button
				// repeats the same three steps.
				UiHelper.broadcastLeftIndexUpdate(this);
				startActivity(new Intent(this,HomeMainActivity.class));	    
				// Finishing keeps this screen out of the back stack.
				finish();
				break;
				
			case R.id.regist_sucess_btn_back:
				UiHelper.broadcastLeftIndexUpdate(this);
				startActivity(new Intent(this,HomeMainActivity.class));
				finish();
				
				break;
			default:
				break;
		}
	
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		UiHelper.commitPendingValue();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UiHelper.stagePendingValue("registSuc");
	}
	
	
	
	
}
