/*
 * Shows three withdrawal conditions as check boxes filled from a reply with request code 81, using
 * its "iscerti", "islvenough" and "istnumenough" values. A state of 1 only shows the server
 * message. CaldedorServices is bound in onCreate and unbound in onDestroy, and error code -99
 * closes the screen.
 */
package com.caldedor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.caldedor.callback2.ResultListener;
import com.caldedor.services.CaldedorServices;
import com.sl.caldedor.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsNotGetActivity extends BaseActivity implements ResultListener{

	CheckBox certCheck = null;
	private CheckBox loanCheck = null;
	private CheckBox countCheck = null;
	CaldedorServices services = null;
	/**
	 * True until the first reply of any request code, which hides the loading view exactly once.
	 */
	private boolean loading = true;

	private ServiceConnection serviceConnection = new NotGetServiceConnection(this);	
	
	@Override
	public final void onError(int errorCode) {
		if(errorCode == -99)
			this.finish();
	}

	@Override
	public final void onSuccess(String res, int requestCode) {
		if(loading){
			View loadingView = findViewById(R.id.withdrawals_meet_conditions_loading);
			loadingView.setVisibility(View.GONE);
			loading = false;
		}
		try {
			JSONObject json = new JSONObject(res);
			// Read before the switch, so a reply without "state" throws and is caught below.
			int state = json.getInt("state");
			switch(requestCode){
			case 81:
				if(state == 1){
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}else{				
					// A missing or null key leaves its box as laid out; 1 checks it and any other
					// number unchecks it.
					if(!json.isNull("iscerti")){//是否已提交过身份证件，该项为0时，不能红勾
						if(json.getInt("iscerti") == 1){
							certCheck.setChecked(true);
						}else{
							certCheck.setChecked(false);
							// Only an uncertified user gets a click handler on the first box.
							certCheck.setOnClickListener(new CheckedAuthClickListener(this));
						}
					}
					if(!json.isNull("islvenough")){
						if(json.getInt("islvenough") == 1){
							loanCheck.setChecked(true);
						}else{
							loanCheck.setChecked(false);
						}
					}
					if(!json.isNull("istnumenough")){
						if(json.getInt("istnumenough") == 1){
							countCheck.setChecked(true);
						}else{
							countCheck.setChecked(false);
						}
					}							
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
		this.setContentView(R.layout.withdrawals_meet_conditions);
		certCheck = (CheckBox) findViewById(R.id.withdrawals_meet_conditions_check1);
		loanCheck = (CheckBox) findViewById(R.id.withdrawals_meet_conditions_check2);
		countCheck = (CheckBox) findViewById(R.id.withdrawals_meet_conditions_check3);
		
		Intent intent = new Intent(this, CaldedorServices.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	public void btnBack(View v) {
		this.finish();
	}

}
